/*
 * The contract for a screen that shows one topic or a list of topics.
 */
package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.Topic;

import java.util.List;

public interface TopicView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showTopic(Topic topic);

    void showTopics(List<Topic> topics);
}
