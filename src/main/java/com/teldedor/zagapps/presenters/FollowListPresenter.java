/*
 * Shows one of four user lists, chosen by an int type read from a launch Bundle: followers,
 * following, voters of one option, or the users a question was shared from. setup stores the
 * Bundle values in fields and sets the title and search on the view, then calls loadData, which
 * uses the same type to pick a loader. Each loader calls a Parse cloud function and hands the
 * mapped users to the view. filterUsers reruns the followers or following loader with a username
 * term. followUser and unfollowUser create or delete a Follow row, then refetch both users and
 * post them as UserWrapper events over EventBus; while a view is attached the presenter subscribes
 * and passes each such user to showUser.
 */
package com.teldedor.zagapps.presenters;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldedor.zagapps.model.Follow;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.mappers.UserMapper;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.view.UserProfileView;
import com.teldedor.zagapps.wrappers.UserWrapper;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.parse.DeleteCallback;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields hold the Bundle values from setup, and loadData, filterUsers and the loaders read
 * them, so setup must run before any of those calls.
 */
public class FollowListPresenter extends MvpBasePresenter<UserProfileView> {
    /**
     * Values outside 1 to 4 leave the view as it is and load nothing, both in setup and in
     * loadData.
     */
    private int type;
    private String userId;
    private String questionId;
    /**
     * Sent as voteId only by the voters list; Bundle.getInt gives 0 when the key is absent.
     */
    private int voteId;

    /**
     * The title and search setup applies only if a view is already attached when this runs;
     * without one the fields are still stored and the load still starts. A missing string key
     * reads as null and a missing int key as 0.
     */
    public void setup(Activity activity, Bundle bundle) {
        this.type = bundle.getInt("type_key");
        this.userId = bundle.getString("user_id_key");
        this.questionId = bundle.getString("question_id_key");
        this.voteId = bundle.getInt("vote_id_key");
        // Used only by type 3, where the option's name becomes the title.
        String optionName = bundle.getString("option_value_key");
        if (getView() != null) {
            // type: 1 followers, 2 following, 3 voters of an option, 4 shares of a question
            switch (this.type) {
                case 1:
                    getView().setTitleVisible(false);
                    getView().setSearchVisible(true);
                    getView().setSearchHint("Search followers");
                    break;
                case 2:
                    // The title text is set here but hidden on the next line, the same as for
                    // followers, and the search box is shown in its place.
                    getView().showTitle("Following");
                    getView().setTitleVisible(false);
                    getView().setSearchVisible(true);
                    getView().setSearchHint("Search following");
                    break;
                case 3:
                    getView().setTitleVisible(true);
                    getView().setSearchVisible(false);
                    // optionName goes straight to showTitle and is null when the extra is missing.
                    getView().showTitle(optionName);
                    break;
                case 4:
                    getView().setTitleVisible(true);
                    getView().setSearchVisible(false);
                    getView().showTitle("Shared from");
                    // Only the shares list records an analytics screen name.
                    AppUtils.setScreenName(activity, FirebaseAnalytics.getInstance(activity), "screen_question_shares");
                    break;
                default:
                    break;
            }
        }
        // Loading starts even with no view attached; each loader checks for a view again before
        // every view call.
        loadData();
    }

    /**
     * No search term is passed, so a reload of the followers or following list drops any active
     * filter and shows the full list again.
     */
    public void loadData() {
        switch (this.type) {
            case 1:
                loadFollowers(null);
                return;
            case 2:
                loadFollowing(null);
                return;
            case 3:
                loadVoters();
                return;
            case 4:
                loadQuestionShares();
                return;
            default:
                return;
        }
    }

    /**
     * Calls "getFollowers" for this.userId. setRefreshing(true) goes out before the call, and
     * setRefreshing(false) follows only if a view is still attached when the result arrives.
     */
    private void loadFollowers(String searchTerm) {
        Map<String, Object> params = new HashMap();
        params.put("userId", this.userId);
        // TextUtils.isEmpty treats null and "" alike, so username is sent only for a real term,
        // and userId is always sent.
        if (!TextUtils.isEmpty(searchTerm)) {
            params.put("username", searchTerm);
        }
        if (getView() != null) {
            getView().setRefreshing(true);
        }
        // The callback runs later and may arrive after the view has detached, which is why
        // handleResult checks getView before every view call.
        ParseCloud.callFunctionInBackground("getFollowers", params, new FunctionCallback<List<ExtendedParseUser>>() {
            @Override
            public void done(List<ExtendedParseUser> result, ParseException e) {
                // Only the result is read. A null result just ends the refreshing state and keeps what
                // is shown.
                handleResult(result, e);
            }

            public void handleResult(List<ExtendedParseUser> object, ParseException e) {
                if (FollowListPresenter.this.getView() != null) {
                    FollowListPresenter.this.getView().setRefreshing(false);
                    if (object != null) {
                        // An empty list goes to showEmpty with an empty text instead of to
                        // showUsers.
                        if (object.size() != 0) {
                            FollowListPresenter.this.getView().showUsers(UserMapper.map(object));
                        } else {
                            FollowListPresenter.this.getView().showEmpty("");
                        }
                    }
                }
            }
        });
    }

    /**
     * Same flow as loadFollowers, calling getFollowing instead; an empty list also goes to
     * showEmpty with an empty text and a null result only stops refreshing.
     */
    private void loadFollowing(String searchTerm) {
        Map<String, Object> params = new HashMap();
        params.put("userId", this.userId);
        if (!TextUtils.isEmpty(searchTerm)) {
            params.put("username", searchTerm);
        }
        if (getView() != null) {
            getView().setRefreshing(true);
        }
        ParseCloud.callFunctionInBackground("getFollowing", params, new FunctionCallback<List<ExtendedParseUser>>() {
            @Override
            public void done(List<ExtendedParseUser> result, ParseException e) {
                handleResult(result, e);
            }

            public void handleResult(List<ExtendedParseUser> object, ParseException e) {
                if (FollowListPresenter.this.getView() != null) {
                    FollowListPresenter.this.getView().setRefreshing(false);
                    if (object != null) {
                        if (object.size() != 0) {
                            FollowListPresenter.this.getView().showUsers(UserMapper.map(object));
                        } else {
                            FollowListPresenter.this.getView().showEmpty("");
                        }
                    }
                }
            }
        });
    }

    /**
     * Unlike the other loaders, an empty or null result shows no message. Only setRefreshing(false)
     * happens.
     */
    private void loadQuestionShares() {
        Map<String, Object> params = new HashMap();
        params.put("questionId", this.questionId);
        if (getView() != null) {
            getView().setRefreshing(true);
        }
        // Only questionId is sent; no search term applies to this list.
        ParseCloud.callFunctionInBackground("getQuestionShares", params, new FunctionCallback<List<ExtendedParseUser>>() {
            @Override
            public void done(List<ExtendedParseUser> result, ParseException e) {
                handleResult(result, e);
            }

            public void handleResult(List<ExtendedParseUser> object, ParseException e) {
                // Refreshing is cleared whenever a view is attached, so an empty or failed result
                // keeps whatever list is already shown.
                if (FollowListPresenter.this.getView() != null) {
                    FollowListPresenter.this.getView().setRefreshing(false);
                    if (object != null && object.size() != 0) {
                        FollowListPresenter.this.getView().showUsers(UserMapper.map(object));
                    }
                }
            }
        });
    }

    /**
     * Sends questionId and voteId together, so the list is the voters of one option of one
     * question. The empty case shows a fixed message, not an empty text.
     */
    private void loadVoters() {
        Map<String, Object> params = new HashMap();
        params.put("questionId", this.questionId);
        params.put("voteId", this.voteId);
        if (getView() != null) {
            getView().setRefreshing(true);
        }
        ParseCloud.callFunctionInBackground("getUsersForVote", params, new FunctionCallback<List<ExtendedParseUser>>() {
            @Override
            public void done(List<ExtendedParseUser> result, ParseException e) {
                handleResult(result, e);
            }

            public void handleResult(List<ExtendedParseUser> object, ParseException e) {
                if (FollowListPresenter.this.getView() != null) {
                    FollowListPresenter.this.getView().setRefreshing(false);
                    if (object != null) {
                        if (object.size() != 0) {
                            FollowListPresenter.this.getView().showUsers(UserMapper.map(object));
                        } else {
                            FollowListPresenter.this.getView().showEmpty("No votes for this option!");
                        }
                    }
                }
            }
        });
    }

    /**
     * Saves a new Follow with the current user as from and the given user as to. The other user is
     * a Parse pointer built from the objectId alone, so nothing is fetched before the save. Only a
     * successful save leads to refreshFollowState; a failure logs and the view gets no update.
     */
    public void followUser(final User user) {
         final ParseUser currentUser = ParseUser.getCurrentUser();
         final ParseUser otherUser = ExtendedParseUser.createWithoutData(ExtendedParseUser.class, user.getObjectId());
        Follow follow = new Follow();
        follow.setFrom(currentUser);
        follow.setTo(otherUser);
        follow.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    Log.e("", "success followUser");
                    // Both users are posted with following set to true; the view receives each one
                    // through onEvent.
                    FollowListPresenter.this.refreshFollowState(currentUser, true);
                    FollowListPresenter.this.refreshFollowState(otherUser, true);
                    return;
                }
                Log.e("", "failed followUser");
            }
        });
    }

    /**
     * Finds the Follow row from the current user to the given user and deletes it.
     * getFirstInBackground reports an error when no row matches, so in that case nothing is
     * deleted or posted, and a failed delete only logs.
     */
    public void unfollowUser(final User user) {
        final ParseUser currentUser = ParseUser.getCurrentUser();
        final ParseUser otherUser = ExtendedParseUser.createWithoutData(ExtendedParseUser.class, user.getObjectId());
        ParseQuery<Follow> query = new ParseQuery(Follow.class);
        query.whereEqualTo(Follow.Columns.f.name(), currentUser);
        // Both conditions must hold, and only the first matching row is removed, so a duplicate
        // row for the same pair would remain.
        query.whereEqualTo(Follow.Columns.t.name(), otherUser);
        query.getFirstInBackground(new GetCallback<Follow>() {
            @Override
            public void done(Follow object, ParseException e) {
                handleResult(object, e);
            }

            public void handleResult(Follow object, ParseException e) {
                if (e == null) {
                    // The delete is chained inside the query callback, so it runs only after the
                    // row has been found.
                    object.deleteInBackground(new DeleteCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                Log.e("", "success delete followUser");
                                // Both users are posted with following set to false, matching the
                                // true posted by followUser.
                                FollowListPresenter.this.refreshFollowState(currentUser, false);
                                FollowListPresenter.this.refreshFollowState(otherUser, false);
                                return;
                            }
                            Log.e("", "failed delete followUser");
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the given user and posts it over EventBus with the given following flag. Callers
     * pass both the current and the other user here. A failed fetch posts nothing.
     */
    private void refreshFollowState(final ParseUser otherUser, final boolean following) {
        otherUser.fetchInBackground(new GetCallback<ExtendedParseUser>() {
            @Override
            public void done(ExtendedParseUser object, ParseException e) {
                handleResult(object, e);
            }

            public void handleResult(ExtendedParseUser object, ParseException e) {
                if (e != null) {
                    return;
                }
                User user = UserMapper.map(object);
                // The flag comes from the caller, not from the fetched data, and is set on
                // whichever user is passed, the current user included.
                user.setFollowing(following);
                // The event goes to every registered UserWrapper subscriber, not only to this
                // presenter.
                EventBus.getDefault().post(new UserWrapper(user));
            }
        });
    }

    /**
     * Unregistering after super stops EventBus from delivering to this presenter while no view is
     * attached; attachView registers it again.
     */
    @Override
    public void detachView(boolean isOrientationChange) {
        super.detachView(isOrientationChange);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void attachView(UserProfileView view) {
        // Registers on every attach; EventBus throws if an object registers twice, so detachView
        // must run between two attaches.
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    /**
     * Receives the users posted by refreshFollowState, or by any other code that posts a
     * UserWrapper, and passes each to showUser.
     */
    @Subscribe
    public void onEvent(UserWrapper event) {
        if (getView() != null) {
            getView().showUser(event.getUser());
        }
    }

    /**
     * Only types 1 and 2 have a search box, so the other types and a detached view do nothing. An
     * empty or null query reloads the full list, since the loaders then leave out the username
     * parameter.
     */
    public void filterUsers(String query) {
        if (getView() != null) {
            switch (this.type) {
                case 1:
                    loadFollowers(query);
                    return;
                case 2:
                    loadFollowing(query);
                    return;
            }
        }
    }
}
