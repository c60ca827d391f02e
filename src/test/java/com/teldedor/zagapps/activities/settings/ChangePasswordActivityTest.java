/*
 * Exercises ChangePasswordActivity for a freshly signed-up user whose password is
 * Backend.PASSWORD. The save helper fills the three fields, taps save and drains the main looper,
 * so client-side errors can be read at once; results from the backend still need Backend.waitFor.
 * One test proves a change by logging in again. Another walks the field checks in order, and a
 * third shows that a wrong current password leaves the account as it was.
 */
package com.teldedor.zagapps.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseUser;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordActivityTest {

    /**
     * The user must be current before the activity is built, and every test then works on that
     * user.
     */
    private static ChangePasswordActivity open() throws Exception {
        Backend.signUp("changer");
        return Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
    }

    private static void save(ChangePasswordActivity change, String current, String password, String confirm) {
        ((TextView) change.findViewById(R.id.currentPasswordEdit)).setText(current);
        ((TextView) change.findViewById(R.id.newPasswordEdit)).setText(password);
        ((TextView) change.findViewById(R.id.confirmPasswordEdit)).setText(confirm);
        change.findViewById(R.id.saveBtn).performClick();
        // Idling the main looper runs whatever the click posted, so validation results are visible
        // when save returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The one error label shown, with its text. */
    private static String shownError(ChangePasswordActivity change) {
        // Stays null when no label is visible, so a test that expects a message fails with null
        // rather than passing.
        String shown = null;
        for (int id : new int[]{R.id.currentPasswordTIL, R.id.newPasswordTIL, R.id.confirmPasswordTIL}) {
            TextView label = change.findViewById(id);
            if (label.getVisibility() == View.VISIBLE) {
                // Fails if a second label is visible, which enforces that a new error replaces the
                // one before it.
                assertEquals("one label at a time", null, shown);
                shown = label.getText().toString();
            }
        }
        return shown;
    }

    /** After a change the user signs in with the new password. */
    @Test
    public void changedPasswordSignsIn() throws Exception {
        ChangePasswordActivity change = open();
        String username = ParseUser.getCurrentUser().getUsername();
        save(change, Backend.PASSWORD, "another12", "another12");
        // The activity finishing is the sign that the backend accepted the change.
        Backend.waitFor(change::isFinishing);
        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // Logging out and back in with the new password proves the stored password changed, not
        // just the screen.
        ParseUser.logOut();
        assertEquals(username, ParseUser.logIn(username, "another12").getUsername());
    }

    /** Current, new and confirm are checked in turn; the first failing one shows. */
    @Test
    public void checksStopAtFirstFailingField() throws Exception {
        ChangePasswordActivity change = open();
        // All saves reuse one activity, so each step also checks that the previous error label was
        // hidden.
        save(change, "", "", "");
        assertEquals("Password must be provided", shownError(change));
        // "12345" is five characters, one short of six, and fails the length rule; "123456" passes
        // it. The same rule is then applied to the new password.
        save(change, "12345", "", "");
        assertEquals("Password must be at least 6 characters!", shownError(change));
        save(change, "123456", "", "");
        assertEquals("New password must be provided", shownError(change));
        save(change, "123456", "12345", "");
        assertEquals("Password must be at least 6 characters!", shownError(change));
        save(change, "123456", "abcdef", "");
        assertEquals("Confirm your new password", shownError(change));
        // "abcdef" and "abcdeg" differ only in their last letter, so every check passes except the
        // match.
        save(change, "123456", "abcdef", "abcdeg");
        assertEquals("Passwords do not match!", shownError(change));
        assertFalse(change.isFinishing());
    }

    /** A wrong current password is refused and the password stays as it was. */
    @Test
    public void wrongCurrentPasswordRefused() throws Exception {
        ChangePasswordActivity change = open();
        String username = ParseUser.getCurrentUser().getUsername();
        save(change, "wrong-password", "another12", "another12");
        // The refusal comes back from the backend after save returns, so the test waits for any
        // toast before reading it.
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong password!", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        ParseUser.logOut();
        // Logging in with the original password shows that the refused attempt changed nothing.
        assertEquals(username, ParseUser.logIn(username, Backend.PASSWORD).getUsername());
    }
}
