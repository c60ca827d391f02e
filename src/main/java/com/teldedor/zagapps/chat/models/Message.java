/*
 * Chat message model mapped by the Firebase database, with unknown properties ignored through the
 * annotation. A message is plain text, a question or a hint. getViewType turns the kind, the
 * author and the current user into a row view type code. The two author checks compare object ids.
 */
package com.teldedor.zagapps.chat.models;

import com.google.firebase.database.IgnoreExtraProperties;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.parse.ParseUser;

@IgnoreExtraProperties
public class Message {
    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_QUESTION = 2;
    public static final int TYPE_HINT = 3;

    public static final int VIEW_TYPE_MESSAGE_ME = 100;
    public static final int VIEW_TYPE_MESSAGE_OTHER = 200;
    public static final int VIEW_TYPE_HINT_CENTER = 500;

    /**
     * Question codes are 300 plus n for the current user's questions and 400 plus n for others',
     * with n running 1 to 4 in the order text, picture, rate, url.
     */
    public static final int VIEW_TYPE_QUESTION_TEXT_ME = 301;
    public static final int VIEW_TYPE_QUESTION_TEXT_OTHER = 401;
    public static final int VIEW_TYPE_QUESTION_PICTURE_ME = 302;
    public static final int VIEW_TYPE_QUESTION_PICTURE_OTHER = 402;
    public static final int VIEW_TYPE_QUESTION_RATE_ME = 303;
    public static final int VIEW_TYPE_QUESTION_RATE_OTHER = 403;
    public static final int VIEW_TYPE_QUESTION_URL_ME = 304;
    public static final int VIEW_TYPE_QUESTION_URL_OTHER = 404;

    /**
     * Message kind, one of the TYPE_ constants; getViewType may overwrite it.
     */
    public int mType;
    public User author;
    public String chatId;
    public long timestamp;
    public String text;
    public Question question;

    public Message() {}

    public Message(User author, String chatId, String text, long timestamp) {
        this.mType = TYPE_MESSAGE;
        this.author = author;
        this.chatId = chatId;
        this.text = text;
        this.timestamp = timestamp;
    }

    /**
     * Returns 0 when the kind is neither message nor question, or when the question type matches
     * no case. Example: the author id equals the user's id, the kind is TYPE_QUESTION and the
     * question type is TYPE_PICTURE, giving 302; the same message from another author gives 402.
     */
    public int getViewType(ExtendedParseUser user) {
        int viewType = 0;
        // A message with no author is treated as a hint, and mType is rewritten to TYPE_HINT as a
        // side effect.
        if (author == null) {
            mType = Message.TYPE_HINT;
            viewType = Message.VIEW_TYPE_HINT_CENTER;
        } else {
            boolean isMe = author.objectId.equals(user.getObjectId());
            if (mType == TYPE_MESSAGE) {
                viewType = isMe ? VIEW_TYPE_MESSAGE_ME : VIEW_TYPE_MESSAGE_OTHER;
            } else if (mType == TYPE_QUESTION) {
                // question types: 1 text, 2 picture, 3 tipping, 4 url
                if (isMe) {

                    switch (question.getType()) {
                        case Question.TYPE_TEXT:
                            viewType = VIEW_TYPE_QUESTION_TEXT_ME;
                            break;
                        case Question.TYPE_PICTURE:
                            viewType = VIEW_TYPE_QUESTION_PICTURE_ME;
                            break;
                        case Question.TYPE_RATE:
                            viewType = VIEW_TYPE_QUESTION_RATE_ME;
                            break;
                        case Question.TYPE_URL:
                            viewType = VIEW_TYPE_QUESTION_URL_ME;
                            break;
                    }
                } else {
                    switch (question.getType()) {
                        case Question.TYPE_TEXT:
                            viewType = VIEW_TYPE_QUESTION_TEXT_OTHER;
                            break;
                        case Question.TYPE_PICTURE:
                            viewType = VIEW_TYPE_QUESTION_PICTURE_OTHER;
                            break;
                        case Question.TYPE_RATE:
                            viewType = VIEW_TYPE_QUESTION_RATE_OTHER;
                            break;
                        case Question.TYPE_URL:
                            viewType = VIEW_TYPE_QUESTION_URL_OTHER;
                            break;
                    }
                }
            }
        }
        return viewType;
    }

    public boolean isSameAuthor(Message message) {
        // False whenever either author is null, so hints never count as sharing an author.
        return author != null && message.author != null && author.objectId.equals(message.author.objectId);
    }

    public boolean isCurrentUserAuthor(ParseUser currentUser) {
        // Returns false when either the author or the given user is null; otherwise it compares
        // object ids.
        return author != null && currentUser != null && author.objectId.equals(currentUser.getObjectId());
    }
}
