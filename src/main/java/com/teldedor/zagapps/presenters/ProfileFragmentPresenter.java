/*
 * Shows a user profile and keeps it current through Parse fetches and EventBus UserWrapper events.
 * It also uploads a new profile picture and follows or unfollows the shown user. The user field is
 * the shared state: initialize sets it, fetch callbacks replace it, and onEvent replaces it when a
 * broadcast user equals it. A follow change refetches both users and posts them on the bus, where
 * this presenter and other subscribers pick them up. The presenter is on the bus only between
 * attachView and detachView.
 */
package com.teldedor.zagapps.presenters;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldedor.zagapps.model.Follow;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.mappers.UserMapper;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.view.UserDetailView;
import com.teldedor.zagapps.wrappers.UserWrapper;
import com.parse.DeleteCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.ProgressCallback;
import com.parse.SaveCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;

public class ProfileFragmentPresenter extends MvpBasePresenter<UserDetailView> {
    /**
     * Null until initialize runs. reload and toggleFollow dereference it without a null check, so
     * they need initialize first.
     */
    private User user;

    public void initialize(Activity activity, Bundle savedInstanceState) {
        // On restore, the saved user under "user_key" is shown at once and then refreshed by
        // querying its objectId, which also reloads the follow state. On a fresh start, the
        // signed-in user is mapped and refreshed.
        if (savedInstanceState!=null) {
            user = savedInstanceState.getParcelable("user_key");
            updateView();
            fetchUserFromQuery();
        } else {
            user = UserMapper.map(ExtendedParseUser.getCurrentUser());
            updateView();
            fetchCurrentUser();
        }

        if(user!=null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            // The analytics user id is always the signed-in user's id, even when another profile
            // is shown. The screen name is chosen by isAuthenticated.
            mFirebaseAnalytics.setUserId(ExtendedParseUser.getCurrentUser().getObjectId());
            AppUtils.setScreenName(activity, mFirebaseAnalytics, user.isAuthenticated() ? "screen_my_profile" : "screen_profile");
        }
    }

    public void reload() {
        // Authenticated users are refreshed with a fetch of the current Parse user. Anyone else is
        // re-queried by objectId, which also rechecks the follow state.
        if (user.isAuthenticated()) {
            fetchCurrentUser();
        } else {
            fetchUserFromQuery();
        }
    }

    private void fetchCurrentUser() {
        ParseUser.getCurrentUser().fetchInBackground(new GetCallback<ExtendedParseUser>() {
            @Override
            public void done(ExtendedParseUser object, ParseException e) {
                // A result arriving while getView() is null is dropped. setLoading(false) is sent after
                // success or failure, but only when getView() is non-null.
                if (getView() != null) {
                    if (e == null) {
                        user = UserMapper.map(object);
                        updateView();
                    }
                    getView().setLoading(false);
                }
            }
        });
    }

    private void fetchUserFromQuery() {
        ParseQuery<ExtendedParseUser> query = new ParseQuery<>(ExtendedParseUser.class);
        // getFirstInBackground reports an error when no row matches. user is then left as it was
        // and only the loading flag is cleared.
        query.whereEqualTo(ExtendedParseUser.Columns.objectId.name(), user.getObjectId());
        query.getFirstInBackground(new GetCallback<ExtendedParseUser>() {
            @Override
            public void done(ExtendedParseUser object, ParseException e) {
                if (getView() != null) {
                    if (e == null) {
                        user = UserMapper.map(object);
                        // The view is not updated here. fetchFollowState does that after the
                        // follow lookup, so the loading flag below is cleared before the follow
                        // state arrives and cleared again there.
                        fetchFollowState();
                    }
                    getView().setLoading(false);
                }
            }
        });
    }

    /**
     * Looks for a Follow row from the signed-in user (column f) to the shown user (column t). A
     * found row sets following to true. A miss comes back as an error and leaves the flag as
     * UserMapper set it.
     */
    private void fetchFollowState() {
        ParseQuery<Follow> query = new ParseQuery<>(Follow.class);
        query.whereEqualTo(Follow.Columns.f.name(), ExtendedParseUser.getCurrentUser());
        query.whereEqualTo(Follow.Columns.t.name(), ExtendedParseUser.createWithoutData(ExtendedParseUser.class, user.getObjectId()));
        query.getFirstInBackground(new GetCallback<Follow>() {
            @Override
            public void done(Follow object, ParseException e) {
                if (getView() != null) {
                    if (e == null) {
                        user.setFollowing(true);
                    }
                    // Runs on error too, so the freshly queried user is still shown when the
                    // follow lookup fails or finds nothing.
                    updateView();
                    getView().setLoading(false);
                }
            }
        });
    }

    /**
     * Sends the whole user, a title made from the username and verified flag, and whether this is
     * the signed-in user's own profile. user must be non-null.
     */
    private void updateView() {
        if (getView() != null) {
            getView().showUser(user);
            getView().showTitle(user.getUsername(), user.isVerified());
            getView().setOwnProfile(user.isAuthenticated());
        }
    }

    public User getUser() {
        return user;
    }

    /**
     * Only the signed-in user's own profile opens the picker. A null user is ignored.
     */
    public void onProfilePictureTapped() {
        if (user!=null && user.isAuthenticated()) {
            if (getView() != null) {
                getView().openPicturePicker();
            }
        }
    }

    public void uploadProfileImage(Uri uri) {
        // The Uri's path is used as a local file path, which fits file Uris such as those built
        // with Uri.fromFile. The file is uploaded first and then linked to the user in
        // saveProfileImage.
        final File imageFile = new File(uri.getPath());
        final ParseFile parseFile = new ParseFile(imageFile, "image/jpeg");
        parseFile.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    saveProfileImage(parseFile);
                } else {
                    if (getView() != null) {
                        getView().showError(e.getMessage());
                    }
                }
            }
        }, new ProgressCallback() {
            // Upload progress is received but not used.
            @Override
            public void done(Integer percentDone) {
            }
        });
    }

    /**
     * Runs only if getView() is non-null at the start. A null parseFile still saves the current user,
     * just without changing the image. On success the new picture name is copied into user and
     * broadcast, which also reaches this presenter's onEvent.
     */
    private void saveProfileImage(ParseFile parseFile) {
        if (getView() != null) {
            final ExtendedParseUser currentUser = ExtendedParseUser.getCurrentUser();
            if (parseFile != null) {
                currentUser.setProfileImg(parseFile);
            }
            currentUser.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (getView() != null) {
                        if (e == null) {
                            user.setImgName(currentUser.getPictureName());
                            EventBus.getDefault().post(new UserWrapper(user));
                        } else {
                            getView().showError(e.getMessage());
                        }
                    }
                }
            });


        }
    }

    public void toggleFollow() {
        // Chooses by the cached following flag. That flag changes later, through the broadcast
        // from updateFollowState, and not here.
        if (user.isFollowing()) {
            unfollowUser();
        } else {
            followUser();
        }
    }

    /**
     * Saves one Follow row from the signed-in user to the shown user. On success both users are
     * refetched and broadcast with following set to true. A failure is only logged, and the view
     * is not told.
     */
    private void followUser() {
        final ExtendedParseUser currentUser = ExtendedParseUser.getCurrentUser();
        final ExtendedParseUser targetUser = ExtendedParseUser.createWithoutData(ExtendedParseUser.class, user.getObjectId());

        Follow follow = new Follow();
        follow.setFrom(currentUser);
        follow.setTo(targetUser);
        follow.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    updateFollowState(currentUser, true);
                    updateFollowState(targetUser, true);
                } else {
                    Log.e("ProfFragPresenter", "failed followUser");
                }
            }
        });
    }

    /**
     * Deletes only the first Follow row matching the pair. If no row is found the error is ignored
     * and nothing is broadcast.
     */
    private void unfollowUser() {
        final ExtendedParseUser currentUser = ExtendedParseUser.getCurrentUser();
        final ExtendedParseUser targetUser = ExtendedParseUser.createWithoutData(ExtendedParseUser.class, user.getObjectId());

        ParseQuery<Follow> query = new ParseQuery<>(Follow.class);
        query.whereEqualTo(Follow.Columns.f.name(), currentUser);
        query.whereEqualTo(Follow.Columns.t.name(), targetUser);
        query.getFirstInBackground(new GetCallback<Follow>() {
            @Override
            public void done(final Follow object, ParseException e) {
                if (e == null) {
                    object.deleteInBackground(new DeleteCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                updateFollowState(currentUser, false);
                                updateFollowState(targetUser, false);
                            } else {
                                Log.e("ProfFragPresenter", "failed delete followUser");
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The parameter and the local User both shadow the field user, so the field is not changed
     * here. It changes only when the broadcast comes back through onEvent. Each of the two
     * refetched users is broadcast with the same following value.
     */
    private void updateFollowState(final ExtendedParseUser user, final boolean following) {
        user.fetchInBackground(new GetCallback<ExtendedParseUser>() {
            @Override
            public void done(ExtendedParseUser object, ParseException e) {
                if (e == null) {
                    User user = UserMapper.map(object);
                    user.setFollowing(following);
                    EventBus.getDefault().post(new UserWrapper(user));
                }
            }
        });
    }

    @Override
    public void detachView(boolean isRetained) {
        super.detachView(isRetained);
        // Unregistering is paired with the registration in attachView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registering here and unregistering in detachView(boolean) keeps this presenter on the bus only
     * between those calls. EventBus throws if the same subscriber registers twice without
     * unregistering.
     */
    @Override
    public void attachView(UserDetailView view) {
        super.attachView(view);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    @SuppressWarnings("unused")
    public void onEvent(UserWrapper userWrapper) {
        // A broadcast replaces user only when it equals the shown user by User.equals. Of the two
        // users posted by a follow change, only the matching one updates the view.
        if (userWrapper.getUser().equals(user)) {
            user = userWrapper.getUser();
            updateView();
        }
    }
}
