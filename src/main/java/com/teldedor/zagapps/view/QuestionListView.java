/*
 * The contract for a screen whose only callback shows a list of questions.
 */
package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.Question;

import java.util.List;

public interface QuestionListView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showQuestions(List<Question> question);
}
