/*
 * Sets two static switches, then hands over to the app's own start-up.
 */
package com.teldedor.zagapps;

import com.facebook.soloader.SoLoader;

import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Robolectric takes this in place of HumApplication ("Test" + the manifest's class name).
 * The host's part only: Fresco's native code can't load here, so SoLoader runs in test mode.
 * ButterKnife takes clicks again on the main looper's next turn, which a phone always has; a test
 * that ends right after a click leaves that turn untaken, so each test starts with clicks taken.
 */
public class TestHumApplication extends HumApplication {
    @Override
    public void onCreate() {
        // Both switches are set before super.onCreate, so the app's start-up already sees them.
        SoLoader.setInTestMode();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        super.onCreate();
    }
}
