package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.Question;

import java.util.List;

/**
 * Contract for showing a single question or a list of them.
 */
public interface QuestionView extends com.a.a.a.e {
    void showQuestions(List<Question> questionList);

    void showQuestion(Question question);
}
