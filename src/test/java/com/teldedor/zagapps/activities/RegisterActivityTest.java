/*
 * Drives RegisterActivity under Robolectric: a full sign-up from the sign-in screen with a cropped
 * picture, the order in which fields are checked, a picture with no readable file, and a username
 * or email already taken. registerScreen signs out before opening the screen, fill types the four
 * fields and presses register, and shownError reads back the single error label that is visible.
 * The backend replies later than the click, so its outcomes are waited for, while the local checks
 * are read right after fill.
 */
package com.teldedor.zagapps.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseUser;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    /**
     * Signing out first means no user exists unless registering succeeds, which later tests check
     * through getCurrentUser.
     */
    private static RegisterActivity registerScreen() {
        ParseUser.logOut();
        return Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    /**
     * A null userName leaves that field's current text untouched, which lets a test keep what it
     * typed key by key.
     */
    private static void fill(Activity activity, String email, String fullName, String userName, String password) {
        ((TextView) activity.findViewById(R.id.emailEdit)).setText(email);
        ((TextView) activity.findViewById(R.id.fullNameEdit)).setText(fullName);
        if (userName != null) {
            ((TextView) activity.findViewById(R.id.userNameEdit)).setText(userName);
        }
        ((TextView) activity.findViewById(R.id.passwordEdit)).setText(password);
        activity.findViewById(R.id.registerBtn).performClick();
        // Runs the click's handlers and whatever they post, so the local field checks have
        // finished by the time this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one error label shown, with its text. */
    private static String shownError(Activity activity) {
        // Returns null when no label shows; two visible labels fail the assertion inside the loop.
        String shown = null;
        for (int id : new int[]{R.id.emailTIL, R.id.fullNameTIL, R.id.userNameTIL, R.id.passwordTIL}) {
            TextView label = activity.findViewById(id);
            if (label.getVisibility() == View.VISIBLE) {
                assertEquals("one label at a time", null, shown);
                shown = label.getText().toString();
            }
        }
        return shown;
    }

    /** From the sign-in screen: a new account with a picture, then the main screen. */
    @Test
    public void signUpWithPictureOpensMain() throws Exception {
        ParseUser.logOut();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The sign-in screen's button starts registration, and that intent is then used to build
        // the register screen.
        login.findViewById(R.id.signUpBtn).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next).setup().get();

        // The picture comes back from the crop screen as a file.
        register.findViewById(R.id.profileImg).performClick();
        // Lets the picture dialog be added, so it can be found by its tag below.
        shadowOf(Looper.getMainLooper()).idle();
        // A three-byte file in the cache directory, enough to be read and uploaded as the picture.
        File picture = new File(register.getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{1, 2, 3});
        }
        Fragment dialog = register.getSupportFragmentManager().findFragmentByTag("AddPictureDialogFragment");
        // Hands the fragment a successful crop result directly, with the file's URI as UCrop's
        // output.
        dialog.onActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(picture)));

        // A unique name, so the sign-up does not run into a taken username or email from earlier
        // data.
        String name = "new" + Backend.unique();
        fill(register, name + "@mail.example", "New Person", name, "secret12");
        Intent main = Backend.nextStarted(register);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the task, so the sign-in and register screens don't stay
        // beneath the main screen.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Fetching reads the fields as stored on the backend, not as held locally.
        ExtendedParseUser user = (ExtendedParseUser) ParseUser.getCurrentUser().fetch();
        assertEquals(name, user.getUsername());
        assertEquals("New Person", user.getFullName());
        assertNotNull(user.getParseFile("profileImg"));
        // The saved installation may be null at first, and becomes linked to the new user only
        // after the account is saved.
        Backend.waitFor(() -> Backend.savedInstallation() != null && user.getObjectId().equals(
                Backend.savedInstallation().getParseUser("user").getObjectId()));
    }

    /** Email, full name, username and password are checked in turn; the first failing one shows. */
    @Test
    public void checksStopAtFirstFailingField() {
        RegisterActivity register = registerScreen();
        fill(register, "", "", "", "");
        // Every field is empty, yet only the email error shows, since checks stop at the first
        // failure.
        assertEquals("Email must be provided", shownError(register));
        fill(register, "not-an-email", "", "", "");
        assertEquals("Email is not well formed!", shownError(register));
        fill(register, "a@mail.example", "", "", "");
        assertEquals("Full name must be provided", shownError(register));
        fill(register, "a@mail.example", "Abcde", "", "");
        // "Abcde" has five characters, one short of the six required; "Abcdef" below passes.
        assertEquals("Full name must be at least 6 characters!", shownError(register));
        fill(register, "a@mail.example", "Abcdef", "", "");
        assertEquals("Username must be provided", shownError(register));
        fill(register, "a@mail.example", "Abcdef", "abcde", "");
        assertEquals("Username must be at least 6 characters!", shownError(register));
        // A space typed into the username is dropped.
        EditText userName = register.findViewById(R.id.userNameEdit);
        userName.setText("");
        // Appends one character at a time, as typed, so the space is dropped as it is entered and
        // "abc def" becomes "abcdef".
        for (char c : "abc def".toCharArray()) {
            userName.getText().append(c);
        }
        assertEquals("abcdef", userName.getText().toString());
        fill(register, "a@mail.example", "Abcdef", null, "");
        assertEquals("Password must be provided", shownError(register));
        // "12345" is five characters, one short of the six required.
        fill(register, "a@mail.example", "Abcdef", "abcdef", "12345");
        assertEquals("Password must be at least 6 characters!", shownError(register));
        // None of the failed attempts started another screen.
        assertEquals(null, shadowOf(register).getNextStartedActivity());
    }

    /** A picture with no file path behind it is not sent; the user is told, and no account is made. */
    @Test
    public void unreadablePictureSaysSo() {
        RegisterActivity register = registerScreen();
        register.findViewById(R.id.profileImg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        register.getSupportFragmentManager().findFragmentByTag("AddPictureDialogFragment").onActivityResult(UCrop.REQUEST_CROP,
                Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.parse("content://com.example.gallery/picture/1")));
        String name = "pic" + Backend.unique();
        fill(register, name + "@mail.example", "Some Person", name, "secret12");
        assertEquals("The picture could not be read", ShadowToast.getTextOfLatestToast());
        // No account was created, so no user is signed in.
        assertEquals(null, ParseUser.getCurrentUser());
    }

    /** A taken username or email is shown on its own label. */
    @Test
    public void takenUsernameAndEmailShowOnTheirLabels() throws Exception {
        // This signUp leaves a user whose username and email already exist; registerScreen then
        // signs out.
        ExtendedParseUser taken = Backend.signUp("taken");
        RegisterActivity register = registerScreen();
        String name = "free" + Backend.unique();

        fill(register, name + "@mail.example", "Some Person", taken.getUsername(), "secret12");
        TextView userNameLabel = register.findViewById(R.id.userNameTIL);
        // The clash is known only once the backend answers, so the label is waited for.
        Backend.waitFor(() -> userNameLabel.getVisibility() == View.VISIBLE);
        assertEquals("Account already exists for this username.", userNameLabel.getText().toString());

        // The username is free this time, and only the email clashes.
        fill(register, taken.getEmail(), "Some Person", name, "secret12");
        TextView emailLabel = register.findViewById(R.id.emailTIL);
        Backend.waitFor(() -> emailLabel.getVisibility() == View.VISIBLE);
        assertEquals("Account already exists for this email address.", emailLabel.getText().toString());
        assertEquals(null, ParseUser.getCurrentUser());
    }
}
