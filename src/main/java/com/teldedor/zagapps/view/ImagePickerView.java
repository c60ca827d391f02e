package com.teldedor.zagapps.view;

import android.net.Uri;

import com.teldedor.zagapps.model.parse.ParseWebImage;

import java.util.List;

/**
 * Image picker contract: the chosen image, web image results, and loading and downloading state.
 */
public interface ImagePickerView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showImage(Uri uri);

    void showMessage(String message);

    void showWebImages(List<ParseWebImage> webImages);

    void setLoading(boolean isLoading);

    void setDownloading(boolean downloading);
}
