/*
 * The new question form's contract: it reports the uploaded question's id, shows messages and
 * location text, and supplies the form callback.
 */
package com.teldedor.zagapps.view;

import com.teldedor.zagapps.fragments.newQuestion.QuestionFormCallback;

public interface NewQuestionView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void uploadQuestion(Long questionId);

    void showMessage(String message);

    void showLocation(String text);

    QuestionFormCallback getCallback();
}
