/*
 * The contract for a screen whose only callback shows a list of users.
 */
package com.teldedor.zagapps.view;

import com.teldedor.zagapps.model.hum.User;

import java.util.List;

public interface UserListView extends com.hannesdorfmann.mosby.mvp.MvpView {
    void showUsers(List<User> users);
}
