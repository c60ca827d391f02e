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
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.adapters.ActivityUserAdapter;
import com.teldedor.zagapps.customViews.HumSwipeRefreshLayout;
import com.teldedor.zagapps.model.hum.UserActivity;
import com.teldedor.zagapps.presenters.ActivityPresenter;
import com.teldedor.zagapps.util.AnalyticsNames;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.view.ActivityUserView;
import com.teldedor.zagapps.views.SaveView;

import java.util.List;

/**
 * Activity feed screen; its views are set up only the first time its tab is selected, not when
 * the view is created.
 */
public class ActivityUserFragment extends MvpFragment implements SaveView, ActivityUserView {

    @BindView(R.id.userActivityRecyclerView) RecyclerView recyclerView;
    @BindView(R.id.swipeToRefresh) HumSwipeRefreshLayout swipeToRefresh;
    ActivityUserAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * 0 until setupViews has run once, then 1. A repeated selection therefore never sets the
     * views up twice.
     */
    private volatile int loadState = 0;

    public static ActivityUserFragment newInstance() {
        return new ActivityUserFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_activity, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Must run after onCreateView has bound the views. The adapter and layout manager are created
     * before the first load because showActivities and onTabReselected use them and they are null
     * until this runs.
     */
    private void setupViews() {
        FirebaseCrash.log("ActivityUserFragment");
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(getContext());
        AppUtils.setScreenName(getActivity(), analytics, AnalyticsNames.screenActivity);
        //setup variables
        adapter = new ActivityUserAdapter(getContext());
        layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        ((ActivityPresenter) presenter).loadActivities();

        // Pull-to-refresh reloads through the same presenter call as the first load.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((ActivityPresenter) ActivityUserFragment.this.presenter).loadActivities();
            }
        });
    }

    @Override
    public void showActivities(List<UserActivity> activities) {
        adapter.setActivities(activities);
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        swipeToRefresh.setRefreshing(isRefreshing);
    }

    @Override
    public ActivityPresenter createPresenter() {
        return new ActivityPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onTabReselected() {
        //calculate the position for the user to see a scroll
        int recyclerItemsPosition = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition();
        // Example: a difference of 3 gives 5; a difference of 10 gives 10 * 0.5 + 10 = 15.
        int threshold = recyclerItemsPosition < 5 ? 5 : (int) (recyclerItemsPosition * 0.5 + recyclerItemsPosition);
        //jump near the top first so the smooth scroll stays short
        if (layoutManager.findFirstVisibleItemPosition() > threshold) {
            recyclerView.scrollToPosition(threshold);
        }
        //smooth scroll to the top
        recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onTabSelected() {
        if (loadState == 0) {
            setupViews();
            loadState = 1;
        }
    }
}
