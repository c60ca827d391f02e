/*
 * Runs topic searches and keeps the shown results in step with follow changes made anywhere in the
 * app. searchTags sends the query to a cloud function and passes the mapped topics to the view.
 * Follow and unfollow go to a delegate, and the refreshed topics come back through the EventBus
 * subscription made in attachView. That subscription lasts exactly as long as a view is attached.
 */
package com.teldedor.zagapps.presenters;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.model.hum.Topic;
import com.teldedor.zagapps.model.mappers.TopicsMapper;
import com.teldedor.zagapps.model.parse.ParseTopic;
import com.teldedor.zagapps.view.TopicsView;
import com.teldedor.zagapps.wrappers.TopicWrapper;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;

/**
 * Topic search. Results come from the "searchTopics" cloud function with the caller's following
 * flag set; follow state changes come back as TopicWrapper events.
 */
public class SearchTagsPresenter extends MvpBasePresenter<TopicsView> {

    /**
     * Used for its follow and unfollow only, which need no view. It posts the refreshed topic as a
     * TopicWrapper.
     */
    private final FollowTopicsPresenter topicFollows = new FollowTopicsPresenter();

    public void searchTags(String query, boolean showLoading) {
        if (getView() != null && showLoading) {
            getView().setLoading(true);
        }
        HashMap<String, Object> params = new HashMap<>();
        // The query is sent as given. Null or empty text is not filtered here and is left to the
        // cloud function.
        params.put("query", query);
        ParseCloud.callFunctionInBackground("searchTopics", params, new FunctionCallback<List<ParseTopic>>() {
            @Override
            public void done(List<ParseTopic> topics, ParseException e) {
                // On error the current list stays, and loading is cleared either way.
                if (getView() != null) {
                    if (e == null && topics != null) {
                        getView().showTopics(TopicsMapper.map(topics));
                    }
                    getView().setLoading(false);
                }
            }
        });
    }

    public void followTopic(Topic topic) {
        // Nothing is shown here. The view learns the outcome only through onEvent.
        topicFollows.followTopic(topic);
    }

    public void unfollowTopic(Topic topic) {
        topicFollows.unfollowTopic(topic);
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
    public void attachView(TopicsView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(TopicWrapper event) {
        if (getView() != null) {
            getView().showTopic(event.getTopic());
        }
    }
}
