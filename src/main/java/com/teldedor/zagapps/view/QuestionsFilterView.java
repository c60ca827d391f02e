package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.Question;

import java.util.List;

/**
 * Topic screen contract: its questions, title, counts and follow state.
 */
public interface QuestionsFilterView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showQuestions(List<Question> questionList);

    void showTitle(String title);

    void setFollowing(boolean following);

    void showQuestionsCount(int count);

    void showFollowersCount(int count);
}
