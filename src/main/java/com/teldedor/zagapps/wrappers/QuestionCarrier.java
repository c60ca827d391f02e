/*
 * The question is fixed at construction. Since EventBus routes by class, only QuestionCarrier
 * subscribers receive these change events.
 */
package com.teldedor.zagapps.wrappers;

import com.teldedor.zagapps.model.hum.Question;

/**
 * A question that changed (votes, shares, comments), posted on EventBus so every list showing it updates.
 */
public class QuestionCarrier {
    private final Question question;

    public QuestionCarrier(Question question) {
        this.question = question;
    }

    public Question getQuestion() {
        return question;
    }
}
