package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.User;

/**
 * Profile screen contract; openPicturePicker lets the user pick a new profile picture.
 */
public interface UserDetailView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showUser(User user);

    void showError(String error);

    void showTitle(String username, boolean verified);

    void setLoading(boolean isLoading);

    void setOwnProfile(boolean ownProfile);

    void openPicturePicker();
}
