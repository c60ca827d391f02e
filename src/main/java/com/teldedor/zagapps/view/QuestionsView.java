/*
 * A questions screen's contract: it shows the question list and toggles its loading state.
 */
package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.Question;

import java.util.List;

public interface QuestionsView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showQuestions(List<Question> questionList);

    void setLoading(boolean isLoading);
}
