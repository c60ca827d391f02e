/*
 * Signs the user out in two chained background steps. First the device's installation record is
 * detached from the user and saved. Then the Parse session is ended, and only after that does the
 * view hear of it.
 */
package com.teldedor.zagapps.presenters;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.view.RefreshableView;
import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.parse.SaveCallback;

/**
 * Signs the user out. onLoggedOut() tells the view that nobody is signed in any more.
 */
public class SettingsPresenter extends MvpBasePresenter<RefreshableView> {

    /**
     * The installation's "user" pointer is cleared first, so this device gets no more pushes meant
     * for the user. The logout goes ahead even if that save fails.
     */
    public void logout() {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.remove("user");
        installation.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                ParseUser.logOutInBackground(new LogOutCallback() {
                    @Override
                    public void done(ParseException e) {
                        // A logout error is not checked either. The view gets onLoggedOut in every
                        // case, as long as it is still attached.
                        if (getView() != null) {
                            getView().onLoggedOut();
                        }
                    }
                });
            }
        });
    }
}
