/*
 * Searches users through the "searchPeople" cloud function and follows or unfollows individual
 * users from the list. A follow change refetches both the signed-in user and the target user, then
 * posts each on EventBus as a UserWrapper with the new following flag. While a view is attached,
 * this presenter receives those events and passes each one to the view's showUser. Registration on
 * the bus runs from attachView to detachView.
 */
package com.teldedor.zagapps.presenters;

import android.util.Log;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.model.Follow;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.mappers.UserMapper;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.view.UserListPageView;
import com.teldedor.zagapps.wrappers.UserWrapper;
import com.parse.DeleteCallback;
import com.parse.FunctionCallback;
import com.parse.GetCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;

public class UserSearchPresenter extends MvpBasePresenter<UserListPageView> {

    public void searchUsers(String query, boolean showLoading) {
        // Passing false for showLoading skips the spinner. The flag is still cleared whenever a
        // view is attached when the result arrives.
        if (getView()!=null && showLoading) {
            getView().setLoading(true);
        }

        HashMap<String, Object> data = new HashMap<>();
        data.put("username", query);

        ParseCloud.callFunctionInBackground("searchPeople", data, new FunctionCallback<List<ExtendedParseUser>>() {
            @Override
            public void done(List<ExtendedParseUser> parseUsers, ParseException e) {
                // On error the shown list is left untouched, and only the loading flag is cleared.
                if (getView()!=null && e == null) {
                    getView().showUsers(UserMapper.map(parseUsers));
                }
                if (getView()!=null) {
                    getView().setLoading(false);
                }
            }
        });
    }

    public void followUser(User user) {
        final ParseUser currentUser = ParseUser.getCurrentUser();
        // The target is a pointer built from objectId alone. updateFollowState fetches it before
        // its data is mapped.
        final ParseUser targetUser = ExtendedParseUser.createWithoutData(ExtendedParseUser.class, user.getObjectId());

        Follow follow = new Follow();
        follow.setFrom(currentUser);
        follow.setTo(targetUser);
        follow.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    Log.e("", "success followUser");
                    updateFollowState(currentUser, true);
                    updateFollowState(targetUser, true);
                } else {
                    Log.e("", "failed followUser");
                }
            }
        });
    }

    /**
     * Deletes only the first Follow row matching the pair. If the lookup fails or finds nothing,
     * nothing is deleted and no event is posted.
     */
    public void unfollowUser(User user) {
        final ParseUser currentUser = ParseUser.getCurrentUser();
        final ParseUser targetUser = ExtendedParseUser.createWithoutData(ExtendedParseUser.class, user.getObjectId());

        ParseQuery<Follow> query = new ParseQuery<>(Follow.class);
        query.whereEqualTo(Follow.Columns.f.name(), currentUser);
        query.whereEqualTo(Follow.Columns.t.name(), targetUser);
        query.getFirstInBackground(new GetCallback<Follow>() {
            @Override
            public void done(final Follow object, ParseException e) {
               if (e==null) {
                   object.deleteInBackground(new DeleteCallback() {
                       @Override
                       public void done(ParseException e) {
                           if (e==null) {
                               Log.e("", "success delete followUser");
                               updateFollowState(currentUser, false);
                               updateFollowState(targetUser, false);
                           } else {
                               Log.e("", "failed delete followUser");
                           }
                       }
                   });
               }
            }
        });
    }

    /**
     * Both users receive the same following value, so the signed-in user's broadcast also carries
     * it. A failed fetch posts nothing.
     */
    private void updateFollowState(final ParseUser user, final boolean following) {
        user.fetchInBackground(new GetCallback<ParseObject>() {
            @Override
            public void done(ParseObject object, ParseException e) {
                if (e == null) {
                    User refreshedUser = UserMapper.map((ExtendedParseUser) object);
                    refreshedUser.setFollowing(following);
                    EventBus.getDefault().post(new UserWrapper(refreshedUser));
                }
            }
        });
    }

    @Override
    public void detachView(boolean isRetained) {
        super.detachView(isRetained);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void attachView(UserListPageView view) {
        // Paired with unregister in detachView(boolean); registering the same subscriber twice makes
        // EventBus throw.
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(UserWrapper userWrapper) {
        // Every UserWrapper event reaches the view, including ones posted by other presenters. It
        // is left to showUser to decide which row the user matches.
        if (getView()!=null) {
            getView().showUser(userWrapper.getUser());
        }
    }
}
