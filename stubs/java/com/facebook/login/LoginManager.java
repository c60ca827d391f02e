package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's LoginManager (Facebook sign-in is a service these machines lack).
 * The Facebook account the device signs in as is this stand-in's setting, {@link #account}, which a
 * test sets; with none the user cancels. The outcome reaches the registered callback on the main
 * looper. Only the members the app calls.
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    /**
     * Setting: the signed-in Facebook account, also what GraphRequest answers for its token.
     */
    public static volatile Account account;

    private FacebookCallback<LoginResult> callback;

    public static class Account {
        public String id;
        public String token;
        public String name;
        public String email;
        public String gender;
        public String pictureUrl;
        public List<String> friendIds = new ArrayList<>();
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * The CallbackManager is ignored, so no onActivityResult round trip is needed here; in the SDK
     * the result reaches the callback only through CallbackManager.onActivityResult.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * The activity and the permissions are ignored, and no login screen opens.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> callback = this.callback;
        final Account signedIn = account;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (signedIn == null) {
                    callback.onCancel();
                } else {
                    callback.onSuccess(new LoginResult(new AccessToken(signedIn.token, signedIn.id)));
                }
            }
        });
    }
}
