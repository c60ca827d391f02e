/*
 * Reads and writes two boolean flags in the app's default shared preferences. Every method uses
 * one static SharedPreferences instance, which initPrefs fills on its first call.
 */
package com.teldedor.zagapps.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AppPreferences {

    /**
     * The app's default preferences file, the same whichever activity comes first.
     */
    private static SharedPreferences prefs;
    /**
     * Loads the preferences only once; later calls with any activity keep the first instance.
     */
    public static void initPrefs(Activity activity){
        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    public static boolean isLocationEnabled(Activity activity){
        initPrefs(activity);
        // A key that was never written reads as false.
        return prefs.getBoolean("location_key", false);
    }

    public static void enableLocation(Activity activity){
        initPrefs(activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("location_key", true);
        // apply updates the in-memory value at once and writes to disk in the background.
        editor.apply();
    }

    public static void disableLocation(Activity activity){
        initPrefs(activity);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("location_key", false);
        editor.apply();
    }

    /**
     * Unlike the location methods, this does not call initPrefs, so an earlier call with an
     * activity must have set prefs first, or prefs is still null here.
     */
    public static boolean hasSeenFeed(){
        return prefs.getBoolean("seen_feed", false);
    }

    public static void markFeedSeen(){
        prefs.edit().putBoolean("seen_feed", true).apply();
    }
}
