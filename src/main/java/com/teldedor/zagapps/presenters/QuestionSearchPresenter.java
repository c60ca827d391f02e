package com.teldedor.zagapps.presenters;

import com.a.a.a.b_2;
import com.teldedor.zagapps.model.mappers.QuestionMapper;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.view.QuestionsPageView;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import java.util.HashMap;
import java.util.List;

public class QuestionSearchPresenter extends b_2<QuestionsPageView> {

    public void searchQuestions(String query, boolean showLoading) {
        if (a()!=null && showLoading) {
            a().setLoading(true);
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("searchTerm", query);

        ParseCloud.callFunctionInBackground("searchQuestion", data, new FunctionCallback<List<ParseQuestion>>() {
            @Override
            public void done(List<ParseQuestion> questions, ParseException e) {
                // A null list leaves the current results shown. setLoading(false) is sent even
                // when showLoading was false.
                if (a()!=null && questions!=null) {
                    a().showQuestions(QuestionMapper.map(questions));
                }
                if (a()!=null) {
                    a().setLoading(false);
                }
            }
        });
    }
}
