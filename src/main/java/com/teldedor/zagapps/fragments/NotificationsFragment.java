/*
 * Shows the notification list with pull-to-refresh and gets its data from NotificationsPresenter.
 * A load is requested with true when the view is created and on every pull. CountHolder events
 * from the default EventBus with a non-zero value request a load with false. EventBus registration
 * runs from onCreateView to onDestroyView. The layout manager is kept in a field so
 * onTabReselected can read the visible positions and return to the top in two steps.
 */
package com.teldedor.zagapps.fragments;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.adapters.NotificationsAdapter;
import com.teldedor.zagapps.customViews.HumSwipeRefreshLayout;
import com.teldedor.zagapps.model.hum.NotificationModel;
import com.teldedor.zagapps.presenters.NotificationsPresenter;
import com.teldedor.zagapps.util.AnalyticsNames;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.view.NotificationListView;
import com.teldedor.zagapps.views.SaveView;
import com.teldedor.zagapps.wrappers.CountHolder;
import com.hannesdorfmann.mosby.mvp.MvpFragment;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Notification list page. As a SaveView, it scrolls to the top on onTabReselected and ignores
 * onTabSelected.
 */
public class NotificationsFragment extends MvpFragment implements SaveView, NotificationListView {
	@BindView(R.id.notificationsRecyclerView) RecyclerView recyclerView;
	@BindView(R.id.swipeToRefresh) HumSwipeRefreshLayout swipeToRefresh;
	NotificationsAdapter adapter;
	private LinearLayoutManager layoutManager;

	public static NotificationsFragment newInstance () {
		return new NotificationsFragment();
	}

	@Override
	public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_notifications, container, false);
		ButterKnife.bind(this, view);
		// Registered here and unregistered in onDestroyView, so count events arrive only while the
		// view exists.
		EventBus.getDefault().register(this);
		return view;
	}

	@Override
	public void onViewCreated (final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FirebaseCrash.log("NotificationsFragment");
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
		AppUtils.setScreenName(getActivity(), firebaseAnalytics, AnalyticsNames.screenNotifications);
		adapter = new NotificationsAdapter(getContext());
		// Kept as a field because onTabReselected needs the visible positions.
		layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		((NotificationsPresenter)presenter).loadNotifications(true);
		swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh () {
				((NotificationsPresenter)presenter).loadNotifications(true);

			}
		});
	}

	@Override
	public void showNotifications (final List < NotificationModel > notifications) {
		adapter.setNotifications(notifications);
	}

	@Override
	public void setLoading (final boolean visible) {
		swipeToRefresh.setRefreshing(visible);
	}

	@Override
	public NotificationsPresenter createPresenter () {
		return new NotificationsPresenter();
	}

	@Override
	public void onTabReselected () {
		// With a difference of 8 between the last and first visible positions, threshold =
		// (int)(8 * 0.5 + 8) = 12. Below 5, it stays 5.
		int threshold = 5;
		// The difference is one less than the number of visible rows; with no rows both calls
		// return -1, giving 0, threshold 5, and a plain smooth scroll to 0.
		int lastVisibleItemsCount = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();

		// From 5 upward the threshold is 1.5 times the difference, rounded down.
		if (lastVisibleItemsCount >= 5)
			threshold = (int)(lastVisibleItemsCount * .5 + lastVisibleItemsCount);
		// jump close to the top first so the smooth scroll stays short
		if (layoutManager.findFirstVisibleItemPosition() > threshold)
			recyclerView.scrollToPosition(threshold);

		// Always ends with a smooth scroll to the first item, whether or not the jump happened.
		recyclerView.smoothScrollToPosition(0);
	}

	@Override
	public void onDestroyView () {
		super.onDestroyView();
		// Unregistering after super keeps the registration open until the view teardown finishes.
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEvent (CountHolder counter) {
		// A zero count triggers no reload.
		if (counter.value != 0) {
			((NotificationsPresenter)presenter).loadNotifications(false);
		}
	}

	@Override
	public void onTabSelected () {

	}
}
