package com.teldedor.zagapps.view;

import android.net.Uri;

/**
 * Photo screen contract: reports progress and messages, supplies title and image URI.
 */
public interface PhotoView extends com.a.a.a.e {
    void showProgress(int progress);

    void showMessage(String message);

    void dismiss();

    String getTitle();

    Uri getImageUri();
}
