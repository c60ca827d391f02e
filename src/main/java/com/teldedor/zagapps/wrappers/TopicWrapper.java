/*
 * TopicDetailsPresenter matches the carried topic to its own topic by objectId, while
 * SearchTagsPresenter passes it to its view as it is.
 */
package com.teldedor.zagapps.wrappers;

import com.teldedor.zagapps.model.hum.Topic;

/**
 * A refreshed topic (follow state, counters), posted on EventBus so every list showing it updates.
 */
public class TopicWrapper {
    private final Topic topic;

    public TopicWrapper(Topic topic) {
        this.topic = topic;
    }

    public Topic getTopic() {
        return topic;
    }
}
