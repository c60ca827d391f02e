package com.teldedor.zagapps;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric takes this in place of HumApplication ("Test" + the manifest's class name).
 * The host's part only: Fresco's native code can't load here, so SoLoader runs in test mode.
 */
public class TestHumApplication extends HumApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
