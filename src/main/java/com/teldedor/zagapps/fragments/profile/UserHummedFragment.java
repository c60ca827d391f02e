/*
 * Shows a profile tab's paged list of questions and loads nothing until the tab is first selected.
 * The first onTabSelected calls loadData, which builds the list and starts the presenter, and the
 * presenter also serves as the list's bottom-reached listener for paging. showQuestions and
 * showQuestion are the QuestionView callbacks that replace the list data or update one item. A
 * top-reached listener can be set before or after the list exists.
 */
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
import com.teldedor.zagapps.presenters.ProfileVotesPresenter;
import com.teldedor.zagapps.customViews.PaginationRecyclerView;
import com.teldedor.zagapps.customViews.SpacingItemDecoration;
import com.teldedor.zagapps.view.QuestionView;
import com.teldedor.zagapps.views.ReloadView;
import com.teldedor.zagapps.views.SaveView;
import com.teldedor.zagapps.model.hum.Question;

import java.util.List;

public class UserHummedFragment extends MvpFragment implements SaveView, QuestionView {

    @BindView(R.id.recyclerView)
    PaginationRecyclerView recyclerView;


    private QuestionsAdapter adapter;
    private ReloadView topReachedListener;

    /**
     * Holds 0 until the first onTabSelected and 1 afterwards, so loadData runs at most once per
     * fragment instance.
     */
    private volatile int loadState = 0;

    public static UserHummedFragment newInstance() {
        return new UserHummedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_hums, container, false);
        ButterKnife.bind(this, v);
        return v;
    }


    @Override
    public ProfileVotesPresenter createPresenter() {
        return new ProfileVotesPresenter();
    }

    /**
     * Needs the bound view, because setupRecyclerView uses recyclerView. It is called only from
     * onTabSelected.
     */
    private void loadData() {
        // Tracker to see which classes are crashing on the fly
        FirebaseCrash.log("UserHummedFragment");

        setupRecyclerView();

        ((ProfileVotesPresenter) presenter).start(getActivity(), getArguments());
    }

    private void setupRecyclerView(){
        // A new adapter is made on each call, so loadState limits this to once.
        adapter = new QuestionsAdapter(getContext());

        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext(), R.dimen.space, 0));
        // Change animations are turned off on the next line, so single-item updates such as
        // showQuestion redraw without a cross-fade.
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The presenter must also implement OnBottomReachedListener, or this cast throws.
        recyclerView.setOnBottomReachedListener((PaginationRecyclerView.OnBottomReachedListener) presenter);

        // Applies the listener handed over by setTopReachedListener. It may be null.
        recyclerView.setOnTopReachedListener(topReachedListener);
    }

    /**
     * The listener is stored for setupRecyclerView, and applied at once when the list exists.
     */
    public void setTopReachedListener(ReloadView listener){
        this.topReachedListener = listener;
        if(recyclerView != null)
            recyclerView.setOnTopReachedListener(listener);
    }

    @Override
    public void showQuestions(List<Question> questions) {
        // The data is set on the paging list, not on the adapter directly.
        recyclerView.setData(questions);
    }

    @Override
    public void showQuestion(Question question) {
        // adapter exists only after loadData, so this expects the tab to have been selected.
        adapter.onQuestionChanged(question);
    }

    public void resetPagination() {
        // Delegates to the list's own pagination reset.
        recyclerView.resetPagination();
    }

    @Override
    public void onTabReselected() {
        // Reselecting the tab scrolls back to the first item.
        recyclerView.scrollToTop();
    }

    // Loads the data only the first time this page is shown
    @Override
    public void onTabSelected() {
        // The state is set after loadData, so a load that throws leaves it at 0 and a later
        // selection tries again.
        if(loadState == 0){
            loadData();
            loadState = 1;
        }
    }
}
