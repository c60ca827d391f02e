/*
 * Carries one question set at construction. UploadQuestionService posts it with only the objectId
 * filled in.
 */
package com.teldedor.zagapps.wrappers;

import com.teldedor.zagapps.model.hum.Question;

/**
 * A newly uploaded question, posted on EventBus; receivers reload it by objectId.
 */
public class QuestionWrapper {
    private final Question question;

    public QuestionWrapper(Question question) {
        this.question = question;
    }

    public Question getQuestion() {
        return question;
    }
}
