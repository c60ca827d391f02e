/*
 * Holds no state of its own. Each updatePresence call reads only the given intent and acts on the
 * attached view.
 */
package com.teldedor.zagapps.presenters;

import android.content.Context;
import android.content.Intent;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.activities.MainActivity;
import com.teldedor.zagapps.view.LoadingView;

/**
 * Routes the main screen by how it was opened: a "trending" push opens it with the
 * MainActivity.pushType flag, and openSearch() then brings up the search tab.
 */
public class PresencePresenter extends MvpBasePresenter<LoadingView> {

    /**
     * The launch intent carries all this presenter reads, so the context is not kept.
     */
    public PresencePresenter(Context context) {
    }

    public void updatePresence(Intent intent) {
        // A null intent, no view, or a missing extra (read as false) all leave the screen as it
        // is. Calling this again with the same intent opens search again.
        if (getView() != null && intent != null && intent.getBooleanExtra(MainActivity.pushType, false)) {
            getView().openSearch();
        }
    }
}
