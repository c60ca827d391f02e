package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Twitter Kit's TwitterAuthClient (Twitter sign-in is a service these machines lack).
 * The Twitter account the device signs in as is this stand-in's setting, {@link #account}, which a
 * test sets; with none the user cancels. authorize answers on the main looper and opens no screen,
 * so onActivityResult has nothing to do. Only the members the app calls.
 */
public class TwitterAuthClient {

    /**
     * Setting: the signed-in Twitter account, also what TwitterApiClient answers for its session.
     */
    public static volatile Account account;

    public static class Account {
        public long id;
        public String token;
        public List<Long> friendIds = new ArrayList<>();
    }

    /**
     * The activity is ignored; Twitter Kit throws IllegalArgumentException for a null activity or
     * callback, which this stub lets through.
     */
    public void authorize(Activity activity, final Callback<TwitterSession> callback) {
        final Account signedIn = account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn == null) {
                    callback.failure(new TwitterException("Authorization failed, request was canceled."));
                } else {
                    callback.success(new Result<>(new TwitterSession(
                            new TwitterAuthToken(signedIn.token), signedIn.id)));
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
