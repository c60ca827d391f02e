/*
 * Copies Parse topic records into Topic objects field by field; the list overload maps each
 * element in order into a new ArrayList.
 */
package com.teldedor.zagapps.model.mappers;

import com.teldedor.zagapps.model.hum.Topic;
import com.teldedor.zagapps.model.parse.ParseTopic;

import java.util.ArrayList;
import java.util.List;

public class TopicsMapper {


    public static List<Topic> map(List<ParseTopic> topics) {
        List<Topic> ts = new ArrayList<>();

        for (ParseTopic pt : topics) {
            ts.add(map(pt));
        }

        return ts;
    }

    /**
     * There is no null check, so a null topic throws NullPointerException at the first getter
     * call.
     */
    public static Topic map(ParseTopic parseTopic) {
        Topic t = new Topic();
        t.setObjectId(parseTopic.getObjectId());
        t.setCreatedAt(parseTopic.getCreatedAt());
        t.setName(parseTopic.getName());
        t.setFollowersCount(parseTopic.getFollowersCount());
        t.setQuestionsCount(parseTopic.getQuestionsCount());
        t.setFollowing(parseTopic.getFollowing());

        return t;
    }

}
