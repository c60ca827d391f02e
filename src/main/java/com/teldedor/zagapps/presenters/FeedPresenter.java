/*
 * Loads the question feed page by page from the "getFeed" cloud function, asking for
 * PaginationRecyclerView.pageSize questions after skipping skip of them. Only the first page (skip
 * 0) switches on the loading indicator. Later pages arrive through the list's bottom-reached
 * callback and load without it.
 */
package com.teldedor.zagapps.presenters;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.customViews.PaginationRecyclerView;
import com.teldedor.zagapps.model.mappers.QuestionMapper;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.view.QuestionsView;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.List;

public class FeedPresenter extends MvpBasePresenter<QuestionsView> implements PaginationRecyclerView.OnBottomReachedListener {

    public void loadFeed(final int skip) {
        if (getView() != null && skip == 0) getView().setLoading(true);

        HashMap<String, Object> params = new HashMap<>();
        params.put("limit", PaginationRecyclerView.pageSize);
        // For example, with a page size of 20 the third page is requested with skip 40.
        params.put("skip", skip);
        ParseCloud.callFunctionInBackground("getFeed", params, new FunctionCallback<List<ParseQuestion>>() {
            @Override
            public void done(List<ParseQuestion> questions, ParseException e) {
                if (getView() != null) {
                    if (questions != null) {
                        // When questions is null, nothing is added, but loading is still switched
                        // off.
                        getView().showQuestions(QuestionMapper.map(questions));
                    }
                    getView().setLoading(false);
                }
            }
        });
    }

    @Override
    public void onBottomReached(int skip) {
        loadFeed(skip);
    }
}
