package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.User;

import java.util.List;

/**
 * Profile screen contract: the user, followers and each profile field are set through separate
 * calls.
 */
public interface UserProfileView extends com.hannesdorfmann.mosby.mvp.MvpView {

    void showUser(User user);

    void showUsername(String username);

    void showFollowers(List<User> users);

    void setFollowing(boolean isFollowing);

    void showBio(String bio);

    void setVerified(boolean isVerified);

    void showLocation(String location);

    void setOnline(boolean online);
}
