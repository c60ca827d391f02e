package com.teldedor.zagapps.view;

import android.net.Uri;

/**
 * Photo screen contract: reports progress and messages, supplies name input and image URI.
 */
public interface PhotoView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showProgress(int progress);

    void showMessage(String message);

    void dismiss();

    String getNameInput();

    Uri getImageUri();
}
