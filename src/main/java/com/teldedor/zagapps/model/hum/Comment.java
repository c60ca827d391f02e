/*
 * A plain holder with no checks: every setter accepts null, and the no-argument constructor leaves
 * all fields null.
 */
package com.teldedor.zagapps.model.hum;

import java.util.Date;

/**
 * A comment row, filled by CommentMapper; question is the commented question, whose author may
 * delete it.
 */
public class Comment {

    /**
     * The server's id for the comment.
     */
    private String objectId;
    private Question question;
    /**
     * The comment's author.
     */
    private User user;
    /**
     * The comment's text.
     */
    private String comment;
    /**
     * When the comment was created.
     */
    private Date createdAt;

    public Comment() {
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
}
