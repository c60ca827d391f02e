package com.teldedor.zagapps.views;

import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.hum.User;

/**
 * Profile screen contract for a user, question details, and labelled texts.
 */
public interface ProfileView {

    void showUser(User user);
    void showQuestionDetails(Question question);
    void showSubtitle(String subtitle);
    void showHint(String hint);
    void showLabel(String label);
    void showWarning(String message);

}
