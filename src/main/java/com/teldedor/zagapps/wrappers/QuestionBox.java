/*
 * EventBus delivers by class, so deletions reach only QuestionBox subscribers and never the
 * handlers for changed or new questions.
 */
package com.teldedor.zagapps.wrappers;

import com.teldedor.zagapps.model.hum.Question;

/**
 * A question that was deleted, posted on EventBus so every list showing it drops it.
 */
public class QuestionBox {
    private final Question question;

    public QuestionBox(Question question) {
        this.question = question;
    }

    public Question getQuestion() {
        return question;
    }
}
