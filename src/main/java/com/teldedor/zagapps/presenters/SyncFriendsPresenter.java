/*
 * Drives three social sign-in flows and turns each into a list of app users on screen. Each flow
 * signs in through the network's SDK or page. It then links the returned account to the current
 * Parse user and, at the same time, reads the account's friend or follow ids, which findFriends
 * sends to the backend. The host activity must pass its results through onActivityResult, since
 * the Facebook and Twitter callbacks and the Instagram token arrive only that way. The link and
 * the friend search do not wait for each other, so a failed link still lets friends show.
 */
package com.teldedor.zagapps.presenters;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.instagram.InstagramApi;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.mappers.UserMapper;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.view.UsersView;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bolts.Continuation;
import bolts.Task;

/**
 * Finds the app users among the signed-in user's Facebook friends, Twitter follows or Instagram
 * follows. Each network's account is also linked to the user, so those friends can find the user
 * in turn. The "findFriends" cloud function matches the network's user ids to app users; the lists
 * of several networks add up in the view. Errors go to showMessage.
 */
public class SyncFriendsPresenter extends MvpBasePresenter<UsersView> {
    /**
     * Sign-in screens are started from this activity, so its own onActivityResult has to call this
     * presenter's.
     */
    private final Activity activity;
    /**
     * Receives Facebook login results, but only those that onActivityResult forwards to it.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Kept as a field so that the client that started the Twitter authorization is the same one
     * that gets its result in onActivityResult.
     */
    private final TwitterAuthClient twitterAuthClient = new TwitterAuthClient();

    /**
     * Used for its follow and unfollow only, which need no view. It posts the refreshed users as
     * UserWrapper events.
     */
    private final UserSearchPresenter userFollows = new UserSearchPresenter();

    public SyncFriendsPresenter(Activity activity) {
        this.activity = activity;
    }

    public void syncFacebook() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                // Linking and the friends request start together, and neither waits for the other.
                link("facebook", token.getUserId(), token.getToken());
                GraphRequest.newMyFriendsRequest(token, new GraphRequest.GraphJSONArrayCallback() {
                    @Override
                    public void onCompleted(JSONArray friends, GraphResponse response) {
                        // A null array means the Graph request gave no list. The response's error
                        // is not read, and a fixed message is shown instead.
                        if (friends == null) {
                            showMessage("Could not read your Facebook friends");
                            return;
                        }
                        List<String> ids = new ArrayList<>();
                        for (int i = 0; i < friends.length(); i++) {
                            ids.add(friends.optJSONObject(i).optString("id"));
                        }
                        findFriends("facebook", ids);
                    }
                }).executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                showMessage(error.getMessage());
            }
        });
        // user_friends is the permission the friends request above depends on. public_profile
        // covers the user id used for linking.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "user_friends"));
    }

    public void syncTwitter() {
        twitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = result.data;
                // The long user id becomes text so that every provider links and searches with
                // string ids.
                link("twitter", String.valueOf(session.getUserId()), session.getAuthToken().token);
                new TwitterApiClient(session).getFriendsService().ids(session.getUserId(), new Callback<List<Long>>() {
                    @Override
                    public void success(Result<List<Long>> result) {
                        List<String> ids = new ArrayList<>();
                        // Each followed id is turned into text, for example 12345 becomes "12345",
                        // the same shape the Facebook path sends.
                        for (Long id : result.data) {
                            ids.add(String.valueOf(id));
                        }
                        findFriends("twitter", ids);
                    }

                    @Override
                    public void failure(TwitterException exception) {
                        showMessage(exception.getMessage());
                    }
                });
            }

            @Override
            public void failure(TwitterException exception) {
                showMessage(exception.getMessage());
            }
        });
    }

    /**
     * Nothing is shown here. The outcome is the UserWrapper event that userFollows posts.
     */
    public void follow(User user) {
        userFollows.followUser(user);
    }

    public void unfollow(User user) {
        userFollows.unfollowUser(user);
    }

    /**
     * Request code 1 is the Instagram sign-in page, which returns its token under "token"; the
     * token starts with the Instagram user id ("<id>.<rest>"). Other results belong to the Facebook
     * and Twitter clients.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // For a token "12345.abcdef", split on the dot gives the id "12345" for linking,
                // and the whole token is stored as the access token.
                String token = data.getStringExtra("token");
                link("instagram", token.split("\\.")[0], token);
                // The follows lookup uses the same token and runs while the link is still pending.
                InstagramApi.getFollows(token, new InstagramApi.Callback() {
                    @Override
                    public void onResult(List<String> userIds, Exception error) {
                        if (error != null) {
                            showMessage(error.getMessage());
                        } else {
                            findFriends("instagram", userIds);
                        }
                    }
                });
            }
        } else {
            // Both clients see every non-Instagram result, and each acts only on the request codes
            // of its own sign-in.
            callbackManager.onActivityResult(requestCode, resultCode, data);
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Adds the network's auth data {id, access_token} to the signed-in user. It fails when another
     * user already has that account.
     */
    private void link(String provider, String id, String token) {
        // This map is what linkWithInBackground stores on the user under the provider name.
        Map<String, String> authData = new HashMap<>();
        authData.put("id", id);
        authData.put("access_token", token);
        // continueWith runs whether the link succeeded or failed. Task.UI_THREAD_EXECUTOR runs the
        // continuation on the main thread, where the view may be touched.
        ParseUser.getCurrentUser().linkWithInBackground(provider, authData).continueWith(new Continuation<Void, Void>() {
            @Override
            public Void then(Task<Void> task) {
                if (task.getError() != null) {
                    showMessage(task.getError().getMessage());
                }
                // Returning null completes the continuation task, and nothing waits on its value.
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Sends the provider name with its id list, for example "twitter" with ["12345", "67890"]. The
     * cloud function answers with the matching app users.
     */
    private void findFriends(String provider, List<String> ids) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("provider", provider);
        params.put("ids", ids);
        ParseCloud.callFunctionInBackground("findFriends", params, new FunctionCallback<List<ExtendedParseUser>>() {
            @Override
            public void done(List<ExtendedParseUser> users, ParseException e) {
                if (getView() == null) {
                    return;
                }
                // Progress is hidden before the outcome is checked, so an error, an empty result
                // and found users all stop the spinner.
                getView().hideProgress();
                if (e != null) {
                    getView().showMessage(e.getMessage());
                } else if (users == null || users.isEmpty()) {
                    getView().showEmpty();
                } else {
                    getView().showUsers(UserMapper.map(users));
                }
            }
        });
    }

    /**
     * Every error path in the sign-in callbacks comes here, so a detached view simply drops the
     * message.
     */
    private void showMessage(String message) {
        if (getView() != null) {
            getView().showMessage(message);
        }
    }
}
