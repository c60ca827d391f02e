/*
 * Shows a profile tab's paged list of questions and loads it as soon as the view is created, not
 * when the tab is selected. onViewCreated builds the list and then starts the presenter, which
 * also acts as the bottom-reached listener for paging. onTabSelected does nothing, and reselecting
 * the tab scrolls to the top. A top-reached listener may be set before or after the view exists.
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
import com.teldedor.zagapps.presenters.ProfileHumsPresenter;
import com.teldedor.zagapps.customViews.PaginationRecyclerView;
import com.teldedor.zagapps.customViews.SpacingItemDecoration;
import com.teldedor.zagapps.view.QuestionListView;
import com.teldedor.zagapps.views.ReloadView;
import com.teldedor.zagapps.views.SaveView;
import com.teldedor.zagapps.model.hum.Question;

import java.util.List;

public class UserHumsFragment extends MvpFragment implements SaveView, QuestionListView {

    @BindView(R.id.recyclerView)
    PaginationRecyclerView recyclerView;

    private QuestionsAdapter adapter;
    private ReloadView topReachedListener;

    public static UserHumsFragment newInstance() {
        return new UserHumsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_hums, container, false);
        ButterKnife.bind(this, v);
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tracker to see which classes are crashing on the fly
        FirebaseCrash.log("UserHumsFragment");

        // The list gets its adapter before the presenter starts, so it is ready before any data
        // can be delivered.
        setupRecyclerView();

        ((ProfileHumsPresenter) presenter).start(getActivity(), getArguments());

    }

    @Override
    public ProfileHumsPresenter createPresenter() {
        return new ProfileHumsPresenter();
    }

    private void setupRecyclerView() {
        adapter = new QuestionsAdapter(getContext());

        recyclerView.addItemDecoration(new SpacingItemDecoration(getContext(), R.dimen.space, 0));
        // Change animations are turned off on the next line, so item updates do not cross-fade.
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        // The presenter must also implement OnBottomReachedListener, or this cast throws.
        recyclerView.setOnBottomReachedListener((PaginationRecyclerView.OnBottomReachedListener) presenter);

        // Applies any listener stored earlier by setTopReachedListener, which may still be null.
        recyclerView.setOnTopReachedListener(topReachedListener);
    }

    public void setTopReachedListener(ReloadView listener) {
        // The listener is stored for setupRecyclerView, and applied at once when the list exists.
        this.topReachedListener = listener;
        if (recyclerView != null)
            recyclerView.setOnTopReachedListener(listener);
    }

    @Override
    public void showQuestions(List<Question> questions) {
        // Replaces the data through the paging list, not through the adapter.
        recyclerView.setData(questions);
    }

    public void resetPagination() {
        // Needs the view, because recyclerView is null before binding and after unbind.
        recyclerView.resetPagination();
    }

    @Override
    public void onTabReselected() {
        recyclerView.scrollToTop();
    }

    @Override
    public void onTabSelected() {

    }
}
