/*
 * Shows user search results in a vertical list inside a swipe-to-refresh container, with follow,
 * unfollow and profile actions on each row. Nothing is built until the first onTabSelected runs
 * loadInitialData, which sets up the list and then asks the presenter for an empty-text search.
 * Later, host text reaches the presenter through search. Results come back as whole lists through
 * showUsers, as single users through showUser, and as loading state through setLoading. A button
 * outside the list opens the friend sync screen.
 */
package com.teldedor.zagapps.fragments.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.ProfileActivity;
import com.teldedor.zagapps.activities.SyncFriendsActivity;
import com.teldedor.zagapps.adapters.search.SearchPeopleAdapter;
import com.teldedor.zagapps.customViews.HumSwipeRefreshLayout;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.presenters.UserSearchPresenter;
import com.teldedor.zagapps.util.AnalyticsNames;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.view.UserListPageView;
import com.teldedor.zagapps.views.ErrorView;
import com.teldedor.zagapps.views.SaveView;

import java.util.List;

/**
 * User search page. Nothing loads until the first tab selection calls onTabSelected.
 */
public class SearchPeopleFragment extends MvpFragment implements SearchPeopleAdapter.OnPersonActionListener, SaveView, ErrorView, UserListPageView {

    SearchPeopleAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeToRefresh)
    HumSwipeRefreshLayout swipeToRefresh;
    /**
     * Last text given to search, starting empty like the initial search.
     */
    private String query = "";
    private LinearLayoutManager layoutManager;

    public static SearchPeopleFragment newInstance() {
        return new SearchPeopleFragment();
    }

    @Override
    public UserSearchPresenter createPresenter() {
        return new UserSearchPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_people, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }



    private void loadInitialData() {
        FirebaseCrash.log("SearchPeopleFragment");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        AppUtils.setScreenName(getActivity(), mFirebaseAnalytics, AnalyticsNames.screenDiscoverPeople);
        // The list and adapter are built before the first search request, so showUsers has an
        // adapter to fill.
        setupRecyclerView();
        ((UserSearchPresenter) presenter).searchUsers("", true);
    }

    private void setupRecyclerView() {
        adapter = new SearchPeopleAdapter();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only flashes the spinner, which otherwise follows setLoading.
                swipeToRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void setLoading(boolean active) {
        swipeToRefresh.setRefreshing(active);
    }

    @Override
    public void search(String query) {
        this.query = query;
        // When presenter is null, only the query is kept and no search runs.
        if (presenter != null)
            ((UserSearchPresenter) presenter).searchUsers(query, false);

    }

    @Override
    public void showUsers(List<User> users) {
        // adapter is null until the first onTabSelected, so results must not arrive before it.
        adapter.setPeople(users);
    }


    @Override
    public void showUser(User user) {
        // Hands one user to the adapter instead of resending the whole list.
        adapter.updateUser(user);
    }


    @Override
    public void onPersonClick(User user) {
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        // The whole User goes in as an extra under user_key, so User must be Parcelable or
        // Serializable for putExtra to accept it.
        intent.putExtra("user_key", user);
        startActivity(intent);
    }

    /**
     * Follow and unfollow only forward the user to the presenter.
     */
    @Override
    public void onFollow(User user) {
        ((UserSearchPresenter) presenter).followUser(user);
    }

    @Override
    public void onUnfollow(User user) {
        ((UserSearchPresenter) presenter).unfollowUser(user);
    }

    // Scrolls the list back to the top, jumping closer first when far down
    @Override
    public void onTabReselected() {
        // With last visible 30 and first visible 21, temp is 9 and scrollpos is 9 + 4 = 13, since
        // the half is truncated. 21 > 13, so scrollToPosition(13) runs before
        // smoothScrollToPosition(0). With temp below 5, scrollpos is 5.
        int temp= layoutManager.findLastVisibleItemPosition()-layoutManager.findFirstVisibleItemPosition();
        // On an empty list both positions are -1, so temp is 0, scrollpos is 5, and only the
        // smooth scroll runs.
        int scrollpos;
        if(temp<5){
            scrollpos=5;
        }else{
            scrollpos=temp+(int)(temp*0.5);
        }
        // When the first visible row is at or above scrollpos, the smooth scroll covers the whole
        // way by itself.
        if (layoutManager.findFirstVisibleItemPosition()>scrollpos) {
            recyclerView.scrollToPosition(scrollpos);
        }
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Set to 1 right after loadInitialData, so later selections return without rebuilding the list
     * or searching again.
     */
    private volatile int dataLoaded = 0;

    // Loads the data only the first time this tab is selected
    @Override
    public void onTabSelected() {
        if (dataLoaded == 0) {
            loadInitialData();
            dataLoaded = 1;
        }
    }

    /**
     * Click handler for the findYourFriends view, which opens SyncFriendsActivity.
     */
    @OnClick(R.id.findYourFriends)
    public void findYourFriendsOnClick() {
        startActivity(new Intent(getActivity(), SyncFriendsActivity.class));
    }
}
