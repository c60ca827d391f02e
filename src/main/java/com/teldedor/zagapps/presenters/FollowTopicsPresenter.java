/*
 * Loads the topics a user follows and lets the current user follow or unfollow a topic, all
 * through Parse. loadFollowingTopics calls a cloud function and hands the mapped list to the view.
 * followTopic saves a FollowTopic row and unfollowTopic finds one and deletes it; on success each
 * refetches the current user and the topic and posts them over EventBus as a UserWrapper and a
 * TopicWrapper carrying the new following flag. The presenter subscribes only to TopicWrapper,
 * while a view is attached, and passes each topic to showTopic.
 */
package com.teldedor.zagapps.presenters;

import android.util.Log;

import com.teldedor.zagapps.model.Follow;
import com.teldedor.zagapps.model.FollowTopic;
import com.teldedor.zagapps.model.hum.Topic;
import com.teldedor.zagapps.model.mappers.TopicsMapper;
import com.teldedor.zagapps.model.mappers.UserMapper;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseTopic;
import com.teldedor.zagapps.view.TopicView;
import com.teldedor.zagapps.wrappers.TopicWrapper;
import com.teldedor.zagapps.wrappers.UserWrapper;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.parse.DeleteCallback;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowTopicsPresenter extends MvpBasePresenter<TopicView> {
    /**
     * There is no refreshing state and no empty message: an empty list goes to showTopics as it
     * is, and a failed call or a detached view shows nothing.
     */
    public void loadFollowingTopics(String userId) {
        Map<String, Object> params = new HashMap();
        params.put("userId", userId);
        ParseCloud.callFunctionInBackground("getFollowingTopics", params, new FunctionCallback<List<ParseTopic>>() {
            @Override
            public void done(List<ParseTopic> result, ParseException e) {
                handleResult(result, e);
            }

            public void handleResult(List<ParseTopic> object, ParseException e) {
                if (FollowTopicsPresenter.this.getView() != null && object != null) {
                    FollowTopicsPresenter.this.getView().showTopics(TopicsMapper.map(object));
                }
            }
        });
    }

    /**
     * The topic pointer is built from its objectId without a fetch. Only a successful save posts
     * updates; a failure only logs.
     */
    public void followTopic(final Topic topic) {
        final ExtendedParseUser currentUser = ExtendedParseUser.getCurrentUser();
        final ParseTopic parseTopic = ParseTopic.createWithoutData(ParseTopic.class, topic.getObjectId());
        FollowTopic followTopic = new FollowTopic();
        followTopic.setFrom(currentUser);
        followTopic.setTo(parseTopic);
        followTopic.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    // The user refresh carries no following flag; only the topic gets one.
                    FollowTopicsPresenter.this.refreshUser(currentUser);
                    FollowTopicsPresenter.this.refreshTopic(parseTopic, true);
                    return;
                }
                Log.e("FollowTagsPresenter", "failed followTopic");
            }
        });
    }

    public void unfollowTopic(final Topic topic) {
        final ExtendedParseUser currentUser = ExtendedParseUser.getCurrentUser();
        final ParseTopic parseTopic = ParseTopic.createWithoutData(ParseTopic.class, topic.getObjectId());
        ParseQuery<FollowTopic> query = new ParseQuery(FollowTopic.class);
        // FollowTopic rows are queried with the column names from Follow.Columns, so the query
        // relies on FollowTopic using the same names.
        query.whereEqualTo(Follow.Columns.f.name(), currentUser);
        query.whereEqualTo(Follow.Columns.t.name(), parseTopic);
        query.getFirstInBackground(new GetCallback<FollowTopic>() {
            @Override
            public void done(FollowTopic object, ParseException e) {
                handleResult(object, e);
            }

            public void handleResult(FollowTopic object, ParseException e) {
                // When no row matches, Parse reports an error here, so nothing is deleted and
                // nothing is posted.
                if (e == null) {
                    object.deleteInBackground(new DeleteCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                FollowTopicsPresenter.this.refreshUser(currentUser);
                                FollowTopicsPresenter.this.refreshTopic(parseTopic, false);
                                return;
                            }
                            Log.e("FollowTagsPresenter", "failed delete followTopic");
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts the refetched current user without setting any following flag. This presenter does not
     * subscribe to UserWrapper, so only other subscribers receive it.
     */
    private void refreshUser(ExtendedParseUser currentUser) {
        currentUser.fetchInBackground(new GetCallback<ExtendedParseUser>() {
            @Override
            public void done(ExtendedParseUser object, ParseException e) {
                handleResult(object, e);
            }

            public void handleResult(ExtendedParseUser object, ParseException e) {
                if (e != null) {
                    return;
                }
                EventBus.getDefault().post(new UserWrapper(UserMapper.map(object)));
            }
        });
    }

    /**
     * Works like refreshUser but sets following from the caller before posting a TopicWrapper,
     * which this presenter's own onEvent also receives. A failed fetch posts nothing.
     */
    private void refreshTopic(final ParseTopic parseTopic, final boolean following) {
        parseTopic.fetchInBackground(new GetCallback<ParseTopic>() {
            @Override
            public void done(ParseTopic object, ParseException e) {
                handleResult(object, e);
            }

            public void handleResult(ParseTopic object, ParseException e) {
                if (e != null) {
                    return;
                }
                Topic topic = TopicsMapper.map(object);
                topic.setFollowing(following);
                EventBus.getDefault().post(new TopicWrapper(topic));
            }
        });
    }

    @Override
    public void detachView(boolean isOrientationChange) {
        super.detachView(isOrientationChange);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void attachView(TopicView view) {
        // Registration spans the time a view is attached, as in FollowListPresenter; a second
        // register without a detach would make EventBus throw.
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
