package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.User;

import java.util.List;

/**
 * User list screen contract: the list or its empty text, one refreshed user, the title, the
 * search field and the refresh spinner.
 */
public interface UserProfileView extends com.hannesdorfmann.mosby.mvp.MvpView {

    void showUser(User user);

    void showEmpty(String text);

    void showUsers(List<User> users);

    void setTitleVisible(boolean visible);

    void setSearchHint(String hint);

    void setSearchVisible(boolean visible);

    void showTitle(String title);

    void setRefreshing(boolean refreshing);
}
