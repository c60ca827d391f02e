package com.instagram;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Instagram API (api.instagram.com/v1, since shut down) call the app makes after
 * the web sign-in: users/self/follows. The signed-in Instagram account is this stand-in's setting,
 * {@link #account}, which a test sets; its token is the one the sign-in page hands back
 * ("&lt;instagramUserId&gt;.&lt;anything&gt;"). Answers come on the main looper.
 */
public final class InstagramApi {

    /**
     * Setting: the signed-in Instagram account.
     */
    public static volatile Account account;

    public static class Account {
        public String token;
        public List<String> followIds = new ArrayList<>();
    }

    public interface Callback {
        /**
         * userIds is null when error is set.
         */
        void onResult(List<String> userIds, Exception error);
    }

    private InstagramApi() {
    }

    /**
     * The ids of the accounts the token's user follows.
     */
    public static void getFollows(String accessToken, final Callback callback) {
        final Account signedIn = account;
        final boolean valid = signedIn != null && signedIn.token != null && signedIn.token.equals(accessToken);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (valid) {
                    callback.onResult(signedIn.followIds, null);
                } else {
                    callback.onResult(null, new Exception("The access_token provided is invalid."));
                }
            }
        });
    }
}
