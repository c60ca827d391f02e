package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics (firebase-analytics): the pre-AndroidX artifact is not served.
 * It sends nothing anywhere; each call is written to the log under the tag "FirebaseAnalytics".
 * Only the members the app calls.
 */
public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        Log.i(TAG, "userId " + id);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.i(TAG, "screen " + screenName + " " + screenClassOverride);
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, "property " + name + "=" + value);
    }

    /**
     * Names and parameters go unchecked here; the real SDK drops events whose names or parameters
     * break its limits.
     */
    public void logEvent(String name, Bundle params) {
        Log.i(TAG, "event " + name + " " + params);
    }
}
