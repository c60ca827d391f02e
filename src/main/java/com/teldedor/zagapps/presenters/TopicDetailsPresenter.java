/*
 * Loads one topic and its questions for a detail screen, and keeps the follow button and the
 * counts current. init chooses how the topic is looked up, and the "getTopic" cloud function
 * returns it. Only then are its questions fetched, because loadQuestions needs the loaded topic's
 * id. The current topic lives in one field that showTopic, toggleFollowing and onEvent all read or
 * replace, and TopicWrapper events update it while a view is attached.
 */
package com.teldedor.zagapps.presenters;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.model.hum.Topic;
import com.teldedor.zagapps.model.mappers.QuestionMapper;
import com.teldedor.zagapps.model.mappers.TopicsMapper;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.model.parse.ParseTopic;
import com.teldedor.zagapps.view.QuestionsFilterView;
import com.teldedor.zagapps.wrappers.TopicWrapper;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;

/**
 * One topic: its name, counts, follow state and questions.
 */
public class TopicDetailsPresenter extends MvpBasePresenter<QuestionsFilterView> {

    /**
     * Used for its follow and unfollow only, which need no view. It posts the refreshed topic as a
     * TopicWrapper.
     */
    private final FollowTopicsPresenter topicFollows = new FollowTopicsPresenter();
    /**
     * Null until a topic has been shown. toggleFollowing does nothing while it is null.
     */
    private Topic topic;

    /**
     * The topic comes whole under "topic_id_key" (shown at once, then fetched again for fresh
     * counts), or from a tag link such as exampleapp://app.example/tag/#name, whose fragment is the
     * name without "#". Anything else loads nothing.
     */
    public void init(Bundle extras, Uri data) {
        HashMap<String, Object> params = new HashMap<>();
        // When the key is missing, getParcelable gives null and the code falls through to the link
        // case.
        Topic given = extras != null ? (Topic) extras.getParcelable("topic_id_key") : null;
        if (given != null) {
            showTopic(given);
            params.put("topicId", given.getObjectId());
        } else if (data != null && data.getFragment() != null) {
            // The fragment "travel" becomes the lookup name "#travel", the form tags take
            // elsewhere in the app.
            params.put("name", "#" + data.getFragment());
        } else {
            return;
        }
        ParseCloud.callFunctionInBackground("getTopic", params, new FunctionCallback<ParseTopic>() {
            @Override
            public void done(ParseTopic parseTopic, ParseException e) {
                // Only a returned topic counts, and the exception is not read. On failure, a topic
                // shown from extras stays on screen and no questions load.
                if (parseTopic != null) {
                    showTopic(TopicsMapper.map(parseTopic));
                    // Questions are requested only here, after showTopic has set the field that
                    // loadQuestions reads.
                    loadQuestions();
                } else {
                    Log.e("TopicDetailsPresenter", "failed getTopic");
                }
            }
        });
    }

    private void loadQuestions() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("topicId", topic.getObjectId());
        // Asks for the first 30 questions from offset 0, with no paging.
        params.put("limit", 30);
        params.put("skip", 0);
        ParseCloud.callFunctionInBackground("getTopicQuestions", params, new FunctionCallback<List<ParseQuestion>>() {
            @Override
            public void done(List<ParseQuestion> questions, ParseException e) {
                // Errors, a null list or a missing view drop the result silently.
                if (getView() != null && e == null && questions != null) {
                    getView().showQuestions(QuestionMapper.map(questions));
                }
            }
        });
    }

    private void showTopic(Topic topic) {
        // The field is set even with no view, so toggleFollowing and onEvent always work on the
        // latest topic.
        this.topic = topic;
        if (getView() != null) {
            getView().showTitle(topic.getName());
            getView().showQuestionsCount(topic.getQuestionsCount());
            getView().showFollowersCount(topic.getFollowersCount());
            getView().setFollowing(topic.isFollowing());
        }
    }

    /**
     * The button flips at once; the counts follow when the refreshed topic comes back.
     */
    public void toggleFollowing() {
        if (topic == null) {
            return;
        }
        // The request is chosen from the state before the flip: a followed topic is unfollowed,
        // and an unfollowed one is followed.
        if (topic.isFollowing()) {
            topicFollows.unfollowTopic(topic);
        } else {
            topicFollows.followTopic(topic);
        }
        topic.setFollowing(!topic.isFollowing());
        if (getView() != null) {
            getView().setFollowing(topic.isFollowing());
        }
    }

    /**
     * Paired with attachView. Registering twice on the bus throws, so every attach needs a detach.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void attachView(QuestionsFilterView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(TopicWrapper event) {
        // Only events for the shown topic, compared by objectId, replace it. Other topics on the
        // bus are ignored.
        if (topic != null && topic.getObjectId().equals(event.getTopic().getObjectId())) {
            showTopic(event.getTopic());
        }
    }
}
