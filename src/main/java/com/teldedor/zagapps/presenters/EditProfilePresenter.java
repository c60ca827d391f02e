package com.teldedor.zagapps.presenters;

import android.net.Uri;

import com.a.a.a.b_2;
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

public class EditProfilePresenter extends b_2<PhotoView> {

    /**
     * Without a picked image only the user is saved. With one, the file is uploaded first and then
     * attached in saveUser.
     */
    public void saveProfile() {
        if (a() != null && isValid()) {
            if (a().getImageUri() == null) {
                saveUser(null);
            } else {
                uploadImage(a().getImageUri());
            }
        }
    }

    private void saveUser(ParseFile parseFile) {
        if (a() != null) {
            final ExtendedParseUser user = ExtendedParseUser.getCurrentUser();
            // add parse file to ParseUser
            if (parseFile != null) {
                user.setProfileImg(parseFile);
            }
            // update user full name
            user.setFullName(a().getTitle());
            user.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (a() != null) {
                        if (e == null) {
                            // Other screens get the updated user on EventBus before this one
                            // closes.
                            EventBus.getDefault().post(new UserWrapper(UserMapper.map(user)));
                            a().dismiss();
                        } else {
                            a().showMessage(e.getMessage());
                        }
                    }
                }
            });
        }
    }

    private void uploadImage(Uri uri) {
        // The Uri is read as a filesystem path and uploaded with MIME type image/jpeg.
        final File file = new File(uri.getPath());
        final ParseFile parseFile = new ParseFile(file, "image/jpeg");
        parseFile.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    // The user is saved only after the file upload succeeds, so it never points at
                    // a file that was not uploaded.
                    saveUser(parseFile);
                } else if (a() != null) {
                    a().showMessage(e.getMessage());
                }
            }
        }, new ProgressCallback() {
            @Override
            public void done(Integer integer) {}
        });
    }

    /*
    * Verify input
    */
    private boolean isValid() {
        // A title must be non-null and at least 6 characters long. showProgress gets 0 for null
        // and 1 for too short.
        boolean isValid = false;
        // verify title input
        if (a() != null) {
            if (a().getTitle() != null) {
                if (a().getTitle().length() >= 6) {
                    isValid = true;
                } else {
                    a().showProgress(1);
                }
            } else {
                a().showProgress(0);
            }
        }
        return isValid;
    }

}
