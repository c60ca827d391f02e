/*
 * The contract for a screen that shows either a list of questions or a single question.
 */
package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.Question;

import java.util.List;

public interface QuestionView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showQuestions(List<Question> questionList);

    void showQuestion(Question question);
}
