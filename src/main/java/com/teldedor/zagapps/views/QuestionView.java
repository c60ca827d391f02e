package com.teldedor.zagapps.views;

import com.teldedor.zagapps.model.hum.Question;

/**
 * Displays a title, a message or one question supplied by its caller.
 */
public interface QuestionView {

    void showTitle(String title);
    void showMessage(String message);
    void showQuestion(Question question);

}
