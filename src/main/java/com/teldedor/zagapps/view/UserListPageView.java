/*
 * A user list page's contract: it shows the users, updates a single user and toggles loading.
 */
package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.User;

import java.util.List;

public interface UserListPageView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showUsers(List<User> userList);

    void showUser(User user);

    void setLoading(boolean isLoading);
}
