/*
 * Runs a question search through the "searchQuestion" cloud function and shows the mapped results,
 * optionally setting the view's loading flag.
 */
package com.teldedor.zagapps.presenters;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.model.mappers.QuestionMapper;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.view.QuestionsPageView;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.List;

public class QuestionSearchPresenter extends MvpBasePresenter<QuestionsPageView> {

    public void searchQuestions(String query, boolean showLoading) {
        // Passing false for showLoading allows a silent refresh. setLoading(false) is still sent
        // at the end whenever a view is attached.
        if (getView()!=null && showLoading) {
            getView().setLoading(true);
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("searchTerm", query);

        ParseCloud.callFunctionInBackground("searchQuestion", data, new FunctionCallback<List<ParseQuestion>>() {
            @Override
            public void done(List<ParseQuestion> questions, ParseException e) {
                // A null list, for example after an error, leaves the previous results on screen.
                // No error is shown.
                if (getView()!=null && questions!=null) {
                    getView().showQuestions(QuestionMapper.map(questions));
                }
                if (getView()!=null) {
                    getView().setLoading(false);
                }
            }
        });
    }
}
