package com.teldedor.zagapps.views;

import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.hum.User;

/**
 * Actions of a question card's header: open a profile or the shares list, report, delete the
 * question or my vote, and share its link.
 */
public interface ProfileView {

    void openProfile(User user);
    void deleteVote(Question question);
    void openShares(String questionId);
    void reportQuestion(String questionId);
    void deleteQuestion(String questionId);
    void shareLink(String questionId);

}
