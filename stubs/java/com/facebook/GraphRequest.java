package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK's GraphRequest, answering /me and /me/friends from the signed-in
 * account setting (LoginManager.account) for its token; any other token gets a null object, as a
 * failed request does. Callbacks come on the main looper. Only the members the app calls.
 */
public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback meCallback;
    private final GraphJSONArrayCallback friendsCallback;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback meCallback, GraphJSONArrayCallback friendsCallback) {
        this.accessToken = accessToken;
        this.meCallback = meCallback;
        this.friendsCallback = friendsCallback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback, null);
    }

    public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
        return new GraphRequest(accessToken, null, callback);
    }

    /**
     * The stand-in answers every profile field whatever "fields" asks for.
     */
    public void setParameters(Bundle parameters) {
    }

    /**
     * Unlike the SDK, which returns a GraphRequestAsyncTask and makes a network call, this returns
     * nothing. It answers from LoginManager.account as it is at call time, not as it is when the
     * callback runs.
     */
    public void executeAsync() {
        final LoginManager.Account account = LoginManager.account;
        final boolean valid = account != null && accessToken != null && accessToken.getToken().equals(account.token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (meCallback != null) {
                        meCallback.onCompleted(valid ? new JSONObject()
                                .put("id", account.id).put("name", account.name).put("email", account.email)
                                .put("gender", account.gender).put("picture", new JSONObject().put("data",
                                        new JSONObject().put("url", account.pictureUrl))) : null, new GraphResponse());
                    } else {
                        JSONArray friends = null;
                        if (valid) {
                            friends = new JSONArray();
                            for (String id : account.friendIds) {
                                friends.put(new JSONObject().put("id", id));
                            }
                        }
                        friendsCallback.onCompleted(friends, new GraphResponse());
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
