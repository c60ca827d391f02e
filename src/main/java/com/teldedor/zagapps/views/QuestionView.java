package com.teldedor.zagapps.views;

import com.teldedor.zagapps.model.hum.Question;

/**
 * Actions of a question card's footer: open the comments, send the question in a chat, and share
 * or unshare it.
 */
public interface QuestionView {

    void sendInChat(String questionId);
    void openComments(String questionId);
    void toggleShare(Question question);

}
