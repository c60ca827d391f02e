/*
 * Signs up a new Parse user from a form with email, full name, user name, password and an optional
 * profile picture. registerOnClick validates the form and builds the user in newUser. It then
 * either uploads the chosen picture first and attaches it, or signs up directly. On success the
 * device installation is linked to the user and the task is replaced by MainActivity. Field errors
 * appear in the text view under each input; server errors for user name or email reuse those
 * views, and other failures show a toast.
 */
package com.teldedor.zagapps.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumTextView;
import com.teldedor.zagapps.fragments.AddPictureDialogFragment;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.util.UriUtils;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;

import java.io.File;

public class RegisterActivity extends AppCompatActivity {

    @BindView(R.id.profileImg)
    SimpleDraweeView profileImg;
    @BindView(R.id.userNameEdit)
    AppCompatEditText userNameEdit;
    /**
     * Each *TIL view shows the error for the input it belongs to and is hidden again at the start
     * of every validation.
     */
    @BindView(R.id.userNameTIL)
    HumTextView userNameTIL;
    @BindView(R.id.passwordEdit)
    AppCompatEditText passwordEdit;
    @BindView(R.id.passwordTIL)
    HumTextView passwordTIL;
    @BindView(R.id.fullNameEdit)
    AppCompatEditText fullNameEdit;
    @BindView(R.id.fullNameTIL)
    HumTextView fullNameTIL;
    @BindView(R.id.emailEdit)
    AppCompatEditText emailEdit;
    @BindView(R.id.emailTIL)
    HumTextView emailTIL;

    /**
     * Rebuilt on every valid register tap and then read by the upload callback and by signUp.
     */
    ExtendedParseUser newUser;

    /**
     * Set by the picture dialog callback and read only when register is tapped, so nothing is
     * uploaded until then.
     */
    private Uri selectedImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);

        // The user name field gets the whitespace filter while being typed; the other fields are
        // only trimmed at register time.
        userNameEdit.setFilters(new InputFilter[] { AppUtils.whitespaceFilter });
    }

    @OnClick(R.id.registerBtn)
    public void registerOnClick() {
        if (validateInputs()) {
            newUser = new ExtendedParseUser();
            // The values are trimmed exactly as validateInputs trimmed them, so what is sent is
            // what passed the checks.
            newUser.setUsername(userNameEdit.getText().toString().trim());
            newUser.setPassword(passwordEdit.getText().toString().trim());
            newUser.setEmail(emailEdit.getText().toString().trim());
            newUser.setFullName(fullNameEdit.getText().toString().trim());

            // The upload has to finish first because signUp sends newUser with the picture file
            // already attached.
            if (selectedImageUri != null) {
                uploadProfileImage();
            } else {
                signUp();
            }
        }
    }

    private void uploadProfileImage() {
        // UriUtils.getPath turns the picked URI into a file path for ParseFile.
        final String picPath = UriUtils.getPath(this, selectedImageUri);
        // When the path can't be resolved, neither the upload nor the sign-up runs, and the user is
        // told so.
        if (picPath != null) {
            // The file is uploaded with the image/jpeg type whatever format the picked file has.
            final ParseFile imageFile = new ParseFile(new File(picPath), "image/jpeg");
            imageFile.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        newUser.setProfileImg(imageFile);
                        signUp();
                    } else {
                        // If the upload fails, sign-up does not run; a new register tap starts
                        // again with a fresh newUser.
                        showMessage(e.getMessage());
                    }
                }
            });
        } else {
            showMessage(getString(R.string.activity_register_picture_unreadable));
        }
    }

    private void signUp() {
        newUser.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    // As after any sign-in, this device's installation points at the user for pushes.
                    ParseInstallation.getCurrentInstallation().put("user", ParseUser.getCurrentUser());
                    ParseInstallation.getCurrentInstallation().saveInBackground();
                    navigateToMain();
                } else {
                    // Codes 202 and 203 go to the user name and email error views; any other code
                    // becomes a toast.
                    switch (e.getCode()) {
                        case 202:
                            userNameTIL.setVisibility(View.VISIBLE);
                            userNameTIL.setText(e.getMessage());
                            break;
                        case 203:
                            emailTIL.setVisibility(View.VISIBLE);
                            emailTIL.setText(e.getMessage());
                            break;
                        default:
                            showMessage(e.getMessage());
                            break;
                    }
                }
            }
        });
    }

    @OnClick(R.id.profileImg)
    public void profileImgOnClick() {
        // The picked image is only stored and previewed here; the upload waits until register is
        // tapped.
        AddPictureDialogFragment.newInstance(1, 1).showWithListener(getSupportFragmentManager(), "AddPictureDialogFragment", new AddPictureDialogFragment.ImageSelectionListener() {
            @Override
            public void onImageSelected(Uri imageUri) {
                selectedImageUri = imageUri;
                profileImg.setImageURI(imageUri);
            }
        });
    }

    @OnClick(R.id.backBtn)
    public void backBtnOnClick() {
        onBackPressed();
    }

    @OnClick(R.id.rootView)
    public void rootViewOnClick() {
        // Tapping the background hides the keyboard for whichever view has focus; with no focused
        // view, nothing happens.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Checks the fields in a fixed order (email, full name, user name, password) and stops at the
     * first failure, so only one error is shown at a time. Every length is counted after trimming
     * and must be at least 6. Example: with a valid email and the full name "abcde" (5
     * characters), only the full-name error appears and the user name is never checked.
     */
    private boolean validateInputs() {
        boolean valid = false;
        // All four error views are hidden first so errors from the previous attempt disappear.
        fullNameTIL.setVisibility(View.GONE);
        userNameTIL.setVisibility(View.GONE);
        emailTIL.setVisibility(View.GONE);
        passwordTIL.setVisibility(View.GONE);

        String email = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            emailTIL.setVisibility(View.VISIBLE);
            emailTIL.setText("Email must be provided");
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailTIL.setVisibility(View.VISIBLE);
            emailTIL.setText("Email is not well formed!");
        } else {
            String fullName = fullNameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(fullName)) {
                fullNameTIL.setVisibility(View.VISIBLE);
                fullNameTIL.setText("Full name must be provided");
            } else if (fullName.length() < 6) {
                fullNameTIL.setVisibility(View.VISIBLE);
                fullNameTIL.setText("Full name must be at least 6 characters!");
            } else {
                String userName = userNameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    userNameTIL.setVisibility(View.VISIBLE);
                    userNameTIL.setText("Username must be provided");
                } else if (userName.length() < 6) {
                    userNameTIL.setVisibility(View.VISIBLE);
                    userNameTIL.setText("Username must be at least 6 characters!");
                } else {
                    String password = passwordEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(password)) {
                        passwordTIL.setVisibility(View.VISIBLE);
                        passwordTIL.setText("Password must be provided");
                    } else {
                        if (password.length() < 6) {
                            passwordTIL.setVisibility(View.VISIBLE);
                            passwordTIL.setText("Password must be at least 6 characters!");
                        } else {
                            valid = true;
                        }
                    }
                }
            }
        }
        return valid;
    }

    private void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    private void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK leaves MainActivity as the only activity in the task,
        // so pressing back there does not return to registration.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
