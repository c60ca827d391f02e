/*
 * Changes the current user's password in three chained background steps: log in again with the
 * current password, save the new one, then log in with the new one. Each step starts only from the
 * success branch of the step before it. Any failure ends the chain and shows an error on the view.
 * The activity given to the constructor supplies the error text from its resources.
 */
package com.teldedor.zagapps.presenters;

import android.app.Activity;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.view.StringInputView;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

public class ChangePasswordPresenter extends MvpBasePresenter<StringInputView> {

    /**
     * Used only to read string resources for error messages.
     */
    private Activity activity;

    public ChangePasswordPresenter(Activity activity) {
        this.activity = activity;
    }

    public void verifyPassword() {
        // Without an attached view whose input is valid, no request is sent and nothing is shown.
        if (getView() != null && getView().isInputValid()) {
            // verify password again
            ParseUser.logInInBackground(ExtendedParseUser.getCurrentUser().getUsername(), getView().getCurrentPassword(), new LogInCallback() {
                @Override
                public void done(ParseUser user, ParseException e) {
                    // A failed re-login shows the wrong-password text instead of proceeding.
                    if (user != null) {
                        updatePassword();
                    } else {
                        getView().showError(activity.getResources().getString(R.string.activity_change_password_wrong_password));
                    }
                }
            });
        }
    }

    private void updatePassword() {
        if (getView() != null) {
            ExtendedParseUser user = ExtendedParseUser.getCurrentUser();
            // The view already trims the value, so verifyNewPassword logs in with the same one.
            user.setPassword(getView().getNewPassword().trim());
            user.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        // Logging in with the new password confirms the save before the change is
                        // reported.
                        verifyNewPassword();
                    } else {
                        // A failed save shows the server's message, not the wrong-password text,
                        // and the login with the new password is skipped.
                        getView().showError(e.getMessage());
                    }
                }
            });
        }
    }

    private void verifyNewPassword() {
        if (getView() != null) {
            ParseUser.logInInBackground(ExtendedParseUser.getCurrentUser().getUsername(), getView().getNewPassword(), new LogInCallback() {
                @Override
                public void done(ParseUser user, ParseException e) {
                    if (user != null) {
                        // onPasswordChanged is reached only after the re-login with the new
                        // password succeeds, so a save that can't be logged into is never reported
                        // as done.
                        getView().onPasswordChanged();
                    } else {
                        getView().showError(activity.getResources().getString(R.string.activity_change_password_wrong_password));
                    }
                }
            });
        }
    }
}
