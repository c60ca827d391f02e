package com.teldedor.zagapps.view;

import android.net.Uri;

/**
 * Edit-profile contract: reports name errors and messages, supplies name input and image URI.
 */
public interface PhotoView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showNameError(int code);

    void showMessage(String message);

    void dismiss();

    String getNameInput();

    Uri getImageUri();
}
