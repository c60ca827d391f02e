/*
 * Plain holder for one notification: the question it concerns, when it was created, the receiving
 * and sending users, its type code, its text and, for chats, the chat id. It has no logic or
 * parcelling, and every field starts null or 0 until its setter runs.
 */
package com.teldedor.zagapps.model.hum;

import java.util.Date;

/**
 * A notification row, filled by NotificationMapper. user is the receiver and from the user who
 * caused it; type uses the push type codes, and chatId is set for chat notifications only.
 */
public class NotificationModel {

    private Question question;
    /**
     * Null until setCreatedAt runs.
     */
    private Date createdAt;
    private User user;
    private User from;
    /**
     * Starts at 0 until setType runs, so an unset row carries type 0.
     */
    private int type;
    private String message;
    private String chatId;

    public NotificationModel() {
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getFrom() {
        return from;
    }

    public void setFrom(User from) {
        this.from = from;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
}
