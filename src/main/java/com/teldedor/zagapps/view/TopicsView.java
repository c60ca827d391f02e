/*
 * The topic list's contract: it shows the topics or a single topic and toggles a loading state.
 */
package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.Topic;

import java.util.List;

public interface TopicsView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showTopics(List<Topic> topicList);

    void showTopic(Topic topic);

    void setLoading(boolean isLoading);
}
