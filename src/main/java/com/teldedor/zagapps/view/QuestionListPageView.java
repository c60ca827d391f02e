/*
 * The contract for one page of questions, which only shows a question list.
 */
package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.Question;

import java.util.List;

public interface QuestionListPageView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showQuestionList(List<Question> question);
}
