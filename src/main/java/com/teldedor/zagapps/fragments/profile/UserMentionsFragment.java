package com.teldedor.zagapps.fragments.profile;

import android.os.Bundle;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.crash.FirebaseCrash;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.adapters.QuestionsAdapter;
import com.teldedor.zagapps.customViews.PaginationRecyclerView;
import com.teldedor.zagapps.customViews.SpacingItemDecoration;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.presenters.ProfileMentionsPresenter;
import com.teldedor.zagapps.view.QuestionListPageView;
import com.teldedor.zagapps.views.ReloadView;
import com.teldedor.zagapps.views.SaveView;

import java.util.List;

/**
 * Questions list for a profile page. Its data loads lazily from onTabSelected, not when the view
 * is created.
 */
public class UserMentionsFragment extends MvpFragment implements SaveView, QuestionListPageView {


    @BindView(R.id.recyclerView)
    PaginationRecyclerView recyclerView;
    private QuestionsAdapter adapter;
    private ReloadView topReachedListener;

    public static UserMentionsFragment newInstance() {
        // No arguments are set here, so getArguments() in loadData returns null unless the caller
        // adds a Bundle.
        return new UserMentionsFragment();
    }

    /**
     * Stays 0 until the first onTabSelected has run loadData, then stays 1 for the life of this
     * instance.
     */
    private volatile int dataLoaded = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_mentions, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    private void loadData() {
        FirebaseCrash.log("UserMentionsFragment");
        // Runs before the presenter is started, so the list already has its adapter and listeners.
        setupRecyclerView();
        ((ProfileMentionsPresenter) presenter).start(getActivity(), getArguments());
    }


    private void setupRecyclerView() {
        adapter = new QuestionsAdapter(getContext());
        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext(), R.dimen.space, 0));
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The object cast here must implement OnBottomReachedListener, or this throws
        // ClassCastException.
        recyclerView.setOnBottomReachedListener((PaginationRecyclerView.OnBottomReachedListener) presenter);
        // This is null unless setTopReachedListener has run.
        recyclerView.setOnTopReachedListener(topReachedListener);
    }



    @Override
    public ProfileMentionsPresenter createPresenter() {
        return new ProfileMentionsPresenter();
    }


    // The listener is kept until the list is set up, and applied at once when the list exists
    public void setTopReachedListener(ReloadView listener) {
        this.topReachedListener = listener;
        if (recyclerView!=null) {
            recyclerView.setOnTopReachedListener(listener);
        }
    }


    @Override
    public void showQuestionList(List<Question> questions) {
        // recyclerView is null before onCreateView and after unbinding, so calling this then
        // throws.
        recyclerView.setData(questions);
    }

    public void resetPagination() {
        recyclerView.resetPagination();
    }


    @Override
    public void onTabReselected() {
        recyclerView.scrollToTop();
    }


    // Loads the data only the first time this page is shown
    @Override
    public void onTabSelected() {
        if (dataLoaded == 0) {
            loadData();
            // Set after the load, so a load that throws leaves this at 0 and a later call tries
            // again.
            dataLoaded = 1;
        }
    }
}
