/*
 * Loads the current user's followers through the "getFollowers" cloud function, filtered by a
 * username query. loadFollowers is the same search with an empty query. The view is updated only
 * when a list comes back, so a failed call leaves the shown users unchanged.
 */
package com.teldedor.zagapps.presenters;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.model.mappers.UserMapper;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.view.UserListView;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.HashMap;
import java.util.List;

public class FollowersPresenter extends MvpBasePresenter<UserListView> {

    public void loadFollowers() {
        searchFollowers("");
    }

    public void searchFollowers(String query) {
        HashMap<String, Object> params = new HashMap<>();
        // A user must be logged in, because getCurrentUser() is used here without a null check.
        params.put("userId", ParseUser.getCurrentUser().getObjectId());
        params.put(ExtendedParseUser.Columns.username.name(), query);
        ParseCloud.callFunctionInBackground("getFollowers", params, new FunctionCallback<List<ExtendedParseUser>>() {
            @Override
            public void done(List<ExtendedParseUser> users, ParseException e) {
                if (getView() != null && users != null) {
                    getView().showUsers(UserMapper.map(users));
                }
            }
        });
    }

}
