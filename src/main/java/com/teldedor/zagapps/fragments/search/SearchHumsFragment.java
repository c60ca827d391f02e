/*
 * Shows question search results in a two-column grid inside a swipe-to-refresh container. Unlike
 * the other search pages, it starts loading in onViewCreated. It asks the presenter for an
 * empty-text search, then builds the grid, and later results reach the adapter through
 * showQuestions. Text arrives from the host through search and loading state through setLoading,
 * and a tapped question opens its details screen.
 */
package com.teldedor.zagapps.fragments.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.teldedor.zagapps.activities.QuestionDetailsActivity;
import com.teldedor.zagapps.adapters.search.SearchHumsAdapter;
import com.teldedor.zagapps.customViews.GridSpacingItemDecoration;
import com.teldedor.zagapps.customViews.HumSwipeRefreshLayout;
import com.teldedor.zagapps.customViews.costumLayoutManagers.MyGridLayoutManager;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.presenters.QuestionSearchPresenter;
import com.teldedor.zagapps.util.AnalyticsNames;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.view.QuestionsPageView;
import com.teldedor.zagapps.views.ErrorView;
import com.teldedor.zagapps.views.SaveView;

import java.util.List;

public class SearchHumsFragment extends MvpFragment implements SearchHumsAdapter.OnQuestionClickListener, SaveView, ErrorView, QuestionsPageView {


    SearchHumsAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeToRefresh)
    HumSwipeRefreshLayout swipeToRefresh;
    /**
     * Holds the last text given to search. It starts empty, matching the initial empty search.
     */
    private String query = "";
    /**
     * Kept so onTabReselected can read the first and last visible positions.
     */
    private MyGridLayoutManager layoutManager;


    public static SearchHumsFragment newInstance() {
        return new SearchHumsFragment();
    }

    @Override
    public QuestionSearchPresenter createPresenter() {
        return new QuestionSearchPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_hums, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here, so this page requests results as soon as its view exists, with no
        // tab selection needed.
        loadInitialData();
    }


    private void loadInitialData() {
        FirebaseCrash.log("SearchHumsFragment");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        AppUtils.setScreenName(getActivity(), mFirebaseAnalytics, AnalyticsNames.screenDiscoverHums);
        ((QuestionSearchPresenter) presenter).searchQuestions("", true);
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        adapter = new SearchHumsAdapter();
        adapter.setListener(this);
        // The span count of 2 matches the 2 given to GridSpacingItemDecoration below.
        layoutManager=new MyGridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager
        );
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, getResources().getDimensionPixelSize(R.dimen.two_dp), false));
        // Receives twice the screen height in pixels, for example 3840 on a screen 1920 pixels
        // tall.
        layoutManager.setPreferredSize(2*getResources().getDisplayMetrics().heightPixels);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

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
        // When presenter is null, only the query is stored and no search runs.
        if (presenter != null)
            ((QuestionSearchPresenter) presenter).searchQuestions(query, false);

    }


    @Override
    public void showQuestions(List<Question> questionData) {
        // adapter exists only once setupRecyclerView has run.
        adapter.setQuestions(questionData);
    }

    @Override
    public void onQuestionClick(Question question) {
        Intent intent = new Intent(getActivity(), QuestionDetailsActivity.class);
        intent.putExtra(QuestionDetailsActivity.questionIdKey, question.getObjectId());
        // Only the question id carries data, and the title extra is left empty.
        intent.putExtra(QuestionDetailsActivity.titleKey, "");
        startActivity(intent);
    }


    // Scrolls the list back to the top, jumping closer first when far down
    @Override
    public void onTabReselected() {
        // With last visible 40 and first visible 30, temp is 10 and scrollpos is 30, so there is no
        // jump. With last visible 12 and first visible 10, temp is 2 and scrollpos is 5, so
        // scrollToPosition(5) runs before smoothScrollToPosition(0).
        int temp= layoutManager.findLastVisibleItemPosition()-layoutManager.findFirstVisibleItemPosition();
        // On an empty grid both positions are -1, so temp is 0, scrollpos is 5, and only the
        // smooth scroll runs.
        int scrollpos;
        if(temp<5){
            scrollpos=5;
        }else{
            scrollpos=temp*2+temp;
        }
        // When the first visible item is at or above scrollpos, no jump happens and the smooth
        // scroll covers the whole distance.
        if (layoutManager.findFirstVisibleItemPosition()>scrollpos) {
            recyclerView.scrollToPosition(scrollpos);
        }
        // Starting from at most scrollpos keeps the animated part short, however far down the grid
        // was.
        recyclerView.smoothScrollToPosition(0);
    }

    /**
     * Does nothing, because this page's data is requested from onViewCreated instead.
     */
    @Override
    public void onTabSelected() {

    }


}
