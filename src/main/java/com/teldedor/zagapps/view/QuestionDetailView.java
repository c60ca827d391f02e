package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.Comment;
import com.teldedor.zagapps.model.hum.Question;

import java.util.List;

/**
 * Question detail contract: the question, its comments, errors, and closing the screen.
 */
public interface QuestionDetailView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showQuestion(Question question);

    void showError(String error);

    void showComments(List<Comment> comments);

    void close();
}
