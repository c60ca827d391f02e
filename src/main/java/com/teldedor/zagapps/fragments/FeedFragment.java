/*
 * Shows the question feed in a paginated list with pull-to-refresh, driven by a FeedPresenter that
 * both loads pages and listens for the list reaching its bottom. onViewCreated sets up the list,
 * asks for page 0, then starts tracking the chat badge dot in two ways. It reads an initial
 * "chatBadge" count from the Parse installation, and it takes later counts from IntHolder events
 * on the default EventBus. The presenter sends results back through showQuestions and setLoading,
 * which feed the list and the refresh spinner.
 */
package com.teldedor.zagapps.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.crash.FirebaseCrash;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.adapters.QuestionsAdapter;
import com.teldedor.zagapps.chat.activities.AllMessagesActivity;
import com.teldedor.zagapps.customViews.PaginationRecyclerView;
import com.teldedor.zagapps.customViews.SpacingItemDecoration;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.presenters.FeedPresenter;
import com.teldedor.zagapps.view.QuestionsView;
import com.teldedor.zagapps.wrappers.IntHolder;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FeedFragment extends MvpFragment implements QuestionsView {
	@BindView(R.id.recyclerView) PaginationRecyclerView recyclerView;
	@BindView(R.id.swipeToRefresh) SwipeRefreshLayout swipeToRefresh;
	@BindView(R.id.notificationDot) View countDot;
	@BindView(R.id.appBarLayout) AppBarLayout appBarLayout;
	QuestionsAdapter adapter;

	public static FeedFragment newInstance () {
		return new FeedFragment();
	}

	@Override
	public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_feed, container, false);
		// Fills the annotated view fields; until this runs they are null, so onViewCreated's setup
		// depends on it.
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated (final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		FirebaseCrash.log("FeedFragment");
		// The adapter and listeners are installed before the first load request, so the list is
		// ready for any showQuestions call.
		setupRecyclerView();
		((FeedPresenter)presenter).loadFeed(0);

		// Registration lasts from here to onDestroyView, so onEvent only touches countDot while
		// the view exists.
		EventBus.getDefault().register(this);

		// The installation is fetched in the background; on a failed fetch the dot keeps whatever
		// visibility the layout gives it.
		ParseInstallation.getCurrentInstallation().fetchInBackground(new GetCallback < ParseObject >() {
			@Override
			public void done (ParseObject object, ParseException e) {
				if (e == null) {
					int count = object.getInt("chatBadge");
					// Zero hides the dot and any other count, negatives included, shows it.
					countDot.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onDestroyView () {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	@Subscribe
	public void onEvent (IntHolder counter) {
		// Same rule as the installation fetch: 0 hides the dot, anything else shows it.
		countDot.setVisibility(counter.value == 0 ? View.GONE : View.VISIBLE);
	}

	private void setupRecyclerView () {
		adapter = new QuestionsAdapter(getContext());
		recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity(), R.dimen.space, 0));
		recyclerView.setAdapter(adapter);
		recyclerView.setNestedScrollingEnabled(true);
		((SimpleItemAnimator)recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
		// Twice the screen height in pixels, e.g. a 1920 px tall display gives 3840.
		recyclerView.setPreferredSize(getResources().getDisplayMetrics().heightPixels * 2);
		swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh () {
				// Refresh resets the list's pagination instead of calling the presenter; the
				// spinner is cleared only through setLoading.
				recyclerView.resetPagination();
			}
		});
		// The presenter must implement OnBottomReachedListener or this cast throws
		// ClassCastException.
		recyclerView.setOnBottomReachedListener((PaginationRecyclerView.OnBottomReachedListener)presenter);
	}

	@Override
	public void showQuestions (List < Question > questions) {
		recyclerView.setData(questions);
	}

	@OnClick(R.id.chatBtn)
	public void chatOnClick () {
		startActivity(new Intent(getActivity(), AllMessagesActivity.class));
		// Zero for both animation resources opens the chat screen with no transition.
		getActivity().overridePendingTransition(0, 0);

	}

	@Override
	public void setLoading (boolean visible) {
		swipeToRefresh.setRefreshing(visible);
	}

	@Override
	public FeedPresenter createPresenter () {
		return new FeedPresenter();
	}

	/**
	 * Expanding the app bar as well brings a collapsed header back along with the top item.
	 */
	public void resetScroll () {
		recyclerView.scrollToTop();
		appBarLayout.setExpanded(true);
	}
}
