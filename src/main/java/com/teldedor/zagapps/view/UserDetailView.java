package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.User;

/**
 * User detail contract; finishView lets the caller close the screen.
 */
public interface UserDetailView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showUser(User user);

    void showStatus(String error);

    void showStatusWithFlag(String status, boolean isSuccess);

    void setLoading(boolean isLoading);

    void setFollowing(boolean following);

    void finishView();
}
