package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.Question;

import java.util.List;

/**
 * Filtered question list contract; it also receives a list position and page number.
 */
public interface QuestionsFilterView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showQuestions(List<Question> questionList);

    void showMessage(String message);

    void setLoading(boolean isLoading);

    void setPosition(int position);

    void showPage(int page);
}
