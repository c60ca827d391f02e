/*
 * Shows topic search results in a vertical list inside a swipe-to-refresh container, with follow,
 * unfollow and detail actions on each row. The list and the first empty-text search are set up
 * only on the first onTabSelected. After that, host text reaches the presenter through search, and
 * results come back as whole lists through showTopics or as single topics through showTopic.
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

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.TopicDetailsActivity;
import com.teldedor.zagapps.adapters.search.SearchTagsAdapter;
import com.teldedor.zagapps.customViews.HumSwipeRefreshLayout;
import com.teldedor.zagapps.model.hum.Topic;
import com.teldedor.zagapps.presenters.SearchTagsPresenter;
import com.teldedor.zagapps.util.AnalyticsNames;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.view.TopicsView;
import com.teldedor.zagapps.views.ErrorView;
import com.teldedor.zagapps.views.SaveView;

import java.util.List;

public class SearchTagsFragment extends MvpFragment implements SearchTagsAdapter.OnTagActionListener, SaveView, ErrorView, TopicsView {

    SearchTagsAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeToRefresh)
    HumSwipeRefreshLayout swipeToRefresh;
    /**
     * Last text given to search. It starts empty, like the initial search.
     */
    private String query = "";
    private LinearLayoutManager layoutManager;

    public static SearchTagsFragment newInstance() {
        return new SearchTagsFragment();
    }

    @Override
    public SearchTagsPresenter createPresenter() {
        return new SearchTagsPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_tags, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    /**
     * Set to 1 right after loadInitialData, so later tab selections neither rebuild the list nor
     * search again.
     */
    private volatile int dataLoaded = 0;

    private void loadInitialData() {
        FirebaseCrash.log("SearchTagsFragment");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        AppUtils.setScreenName(getActivity(), mFirebaseAnalytics, AnalyticsNames.screenDiscoverTopics);
        // Building the adapter first means showTopics has something to fill when the first results
        // come back.
        setupRecyclerView();
        ((SearchTagsPresenter) presenter).searchTags("", true);
    }

    private void setupRecyclerView() {
        adapter = new SearchTagsAdapter();
        adapter.setListener(this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only flashes the spinner and clears it. Otherwise the spinner follows
                // setLoading.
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
            ((SearchTagsPresenter) presenter).searchTags(query, false);

    }

    @Override
    public void showTopics(List<Topic> topics) {
        // adapter is null until the first onTabSelected, so results must not arrive before it.
        adapter.setTopics(topics);
    }


    @Override
    public void showTopic(Topic topic) {
        // Hands one topic to the adapter instead of resending the whole list.
        adapter.updateTopic(topic);
    }


    @Override
    public void onTagClick(Topic topic) {
        Intent intent = new Intent(getActivity(), TopicDetailsActivity.class);
        // The whole Topic, not just an id, goes in under topic_id_key, so Topic must be Parcelable
        // or Serializable for putExtra to accept it.
        intent.putExtra("topic_id_key", topic);
        startActivity(intent);
    }

    /**
     * Follow and unfollow only forward the topic to the presenter.
     */
    @Override
    public void onFollow(Topic topic) {
        ((SearchTagsPresenter) presenter).followTopic(topic);
    }

    @Override
    public void onUnfollow(Topic topic) {
        ((SearchTagsPresenter) presenter).unfollowTopic(topic);
    }

    // Scrolls the list back to the top, jumping closer first when far down
    @Override
    public void onTabReselected() {
        // With last visible 20 and first visible 14, temp is 6 and scrollpos is 6 + 3 = 9. 14 > 9,
        // so scrollToPosition(9) runs before smoothScrollToPosition(0).
        int temp= layoutManager.findLastVisibleItemPosition()-layoutManager.findFirstVisibleItemPosition();
        // An empty list gives -1 for both positions, so temp is 0, scrollpos is 5, and only the
        // smooth scroll runs.
        int scrollpos;
        if(temp<5){
            scrollpos=5;
        }else{
            scrollpos=temp+(int)(temp*0.5);
        }
        // If the first visible row is at or above scrollpos, no jump happens and the smooth scroll
        // covers the full distance.
        if (layoutManager.findFirstVisibleItemPosition()>scrollpos) {
            recyclerView.scrollToPosition(scrollpos);
        }
        // Starting from at most scrollpos keeps the animated part short, however far down the list
        // was.
        recyclerView.smoothScrollToPosition(0);
    }

    // Loads the data only the first time this tab is selected
    @Override
    public void onTabSelected() {
        if (dataLoaded == 0) {
            loadInitialData();
            dataLoaded = 1;
        }
    }
}
