/*
 * Plain holder for one activity entry: the question acted on, when it happened, the user it is
 * shown to, the user who acted and a type code. It has no logic; fields stay null or 0 until their
 * setters run.
 */
package com.teldedor.zagapps.model.hum;

import java.util.Date;

/**
 * An activity row, filled by ActivityMapper: from did something (type) on question, shown to
 * user.
 */
public class UserActivity {

    private Question question;
    private Date createdAt;
    private User user;
    private User from;
    private int type;

    public UserActivity() {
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

    public void setType(int type) {
        this.type = type;
    }
}
