/*
 * Saves the current user's edited profile. After the name passes validation, a picked image is
 * first uploaded as a ParseFile. Only when that upload succeeds is the user saved with the new
 * full name and the image. A successful save broadcasts the mapped user on the EventBus and
 * dismisses the view, and any failure shows the server's message instead.
 */
package com.teldedor.zagapps.presenters;

import android.net.Uri;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.model.mappers.UserMapper;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.view.PhotoView;
import com.teldedor.zagapps.wrappers.UserWrapper;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ProgressCallback;
import com.parse.SaveCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class EditProfilePresenter extends MvpBasePresenter<PhotoView> {

    public void saveProfile() {
        if (getView() != null && isValid()) {
            if (getView().getImageUri() == null) {
                // With no picked image the existing profile image is kept, because saveUser sets
                // an image only when it gets a file.
                saveUser(null);
            } else {
                uploadImage(getView().getImageUri());
            }
        }
    }

    private void saveUser(ParseFile parseFile) {
        if (getView() != null) {
            // Declared final so the save callback can map this same object once it is saved.
            final ExtendedParseUser user = ExtendedParseUser.getCurrentUser();
            // add parse file to ParseUser
            if (parseFile != null) {
                user.setProfileImg(parseFile);
            }
            // update user full name
            user.setFullName(getView().getNameInput());
            user.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (getView() != null) {
                        if (e == null) {
                            // The posted UserWrapper holds the user as saved, with the new name
                            // and any new image.
                            EventBus.getDefault().post(new UserWrapper(UserMapper.map(user)));
                            getView().dismiss();
                        } else {
                            getView().showMessage(e.getMessage());
                        }
                    }
                }
            });
        }
    }

    private void uploadImage(Uri uri) {
        // The file is built from the uri's path, so the uri must name a local file path.
        final File file = new File(uri.getPath());
        // The content type is always given as image/jpeg, whatever the picked file holds.
        final ParseFile parseFile = new ParseFile(file, "image/jpeg");
        parseFile.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    saveUser(parseFile);
                } else if (getView() != null) {
                    getView().showMessage(e.getMessage());
                }
            }
        }, new ProgressCallback() {
            // Upload progress is ignored.
            @Override
            public void done(Integer integer) {}
        });
    }

    /*
    * Verify input
    */
    private boolean isValid() {
        // A name must be non-empty and at least 6 characters long. showNameError gets 0 for empty
        // and 1 for too short.
        boolean isValid = false;
        // verify name input
        if (getView() != null) {
            if (!getView().getNameInput().isEmpty()) {
                if (getView().getNameInput().length() >= 6) {
                    isValid = true;
                } else {
                    getView().showNameError(1);
                }
            } else {
                getView().showNameError(0);
            }
        }
        // With no view attached this returns false.
        return isValid;
    }

}
