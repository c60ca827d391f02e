package com.google.firebase.crash;

import android.util.Log;

/**
 * Stand-in for Firebase Crash Reporting (firebase-crash, retired and not served): breadcrumbs go
 * to the log under the tag "FirebaseCrash". Only the member the app calls.
 */
public final class FirebaseCrash {
    private FirebaseCrash() {
    }

    public static void log(String message) {
        Log.i("FirebaseCrash", message);
    }
}
