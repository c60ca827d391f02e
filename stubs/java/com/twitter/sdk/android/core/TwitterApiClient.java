package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.util.List;

/**
 * Stand-in for a Twitter Kit API client with the REST call the app makes, friends/ids (the ids of
 * the accounts a user follows). It answers from the signed-in account setting
 * (TwitterAuthClient.account) for that account's session, and fails for any other; callbacks come
 * on the main looper.
 */
public class TwitterApiClient {
    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public FriendsService getFriendsService() {
        return new FriendsService();
    }

    public class FriendsService {
        public void ids(Long userId, final Callback<List<Long>> callback) {
            final TwitterAuthClient.Account account = TwitterAuthClient.account;
            final boolean valid = account != null && session.getAuthToken().token.equals(account.token)
                    && userId != null && userId == account.id;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (valid) {
                        callback.success(new Result<List<Long>>(account.friendIds));
                    } else {
                        callback.failure(new TwitterException("Invalid or expired token."));
                    }
                }
            });
        }
    }
}
