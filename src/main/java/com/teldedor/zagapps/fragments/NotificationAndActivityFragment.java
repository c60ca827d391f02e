/*
 * Hosts a tabbed ViewPager of notification pages supplied by NotificationsPagerAdapter. Each page
 * is treated as a SaveView and told when its tab is selected or tapped again. EmptyPresenter is
 * used because this screen loads no data itself. setupPager must run before setupTabs, because the
 * tabs are built from the adapter already on the pager.
 */
package com.teldedor.zagapps.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crash.FirebaseCrash;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.adapters.NotificationsPagerAdapter;
import com.teldedor.zagapps.presenters.EmptyPresenter;
import com.teldedor.zagapps.view.BlankView;
import com.teldedor.zagapps.views.SaveView;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

public class NotificationAndActivityFragment extends MvpFragment implements BlankView {
	@BindView(R.id.tabLayout) TabLayout tabLayout;
	@BindView(R.id.notificationsPager) ViewPager notificationsPager;
	NotificationsPagerAdapter pagerAdapter;

	public static NotificationAndActivityFragment newInstance () {
		return new NotificationAndActivityFragment();
	}

	@Override
	public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_notifications_and_activity, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated (final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FirebaseCrash.log("NotificationAndActivityFragment");
		// The order matters: setupWithViewPager in setupTabs reads the adapter installed here.
		setupPager();
		setupTabs();
	}

	private void setupPager () {
		// The child fragment manager ties the page fragments to this fragment's lifecycle, not the
		// activity's.
		pagerAdapter = new NotificationsPagerAdapter(getChildFragmentManager());
		// Keeps one page on each side of the current one alive.
		notificationsPager.setOffscreenPageLimit(1);
		notificationsPager.setAdapter(pagerAdapter);
	}

	private void setupTabs () {
		tabLayout.setupWithViewPager(notificationsPager);
		tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected (TabLayout.Tab tab) {
				int pos = tab.getPosition();
				// Assumes every page the adapter returns is a SaveView, otherwise
				// ClassCastException.
				SaveView view = (SaveView)pagerAdapter.getItem(pos);
				view.onTabSelected();
				notificationsPager.setCurrentItem(pos);
			}

			@Override
			public void onTabUnselected (TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected (TabLayout.Tab tab) {
				// Tapping the already selected tab runs onTabReselected on the current page.
				refreshCurrentTab();
			}
		});
		// The pager opens on index 1, the second page.
		notificationsPager.setCurrentItem(1);
	}

	@Override
	public EmptyPresenter createPresenter () {
		return new EmptyPresenter();
	}

	@Override
	public void onDestroyView () {
		super.onDestroyView();
	}

	/**
	 * Public so the host can trigger the same action as reselecting the current tab.
	 */
	public void refreshCurrentTab () {
		SaveView view = (SaveView)pagerAdapter.getItem(notificationsPager.getCurrentItem());
		view.onTabReselected();
	}
}
