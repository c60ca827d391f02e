/*
 * A user list's contract: it shows the users, an empty state or a message, and hides the progress
 * indicator.
 */
package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.User;

import java.util.List;

public interface UsersView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showEmpty();

    void showUsers(List<User> userList);

    void showMessage(String message);

    void hideProgress();
}
