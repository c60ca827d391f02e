/*
 * Covers SettingsActivity: how it is reached from the main screen, which screen or intent each
 * button starts, and sign-out. The click helper taps a view, drains the main looper and returns
 * the next intent Robolectric recorded for the activity. Sign-out is checked on the client,
 * through the current user and the intent flags. It is also checked on the backend: the
 * installation's user is cleared and the old session token is rejected.
 */
package com.teldedor.zagapps.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.LoginActivity;
import com.teldedor.zagapps.activities.MainActivity;
import com.teldedor.zagapps.activities.SyncFriendsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * getNextStartedActivity removes the intent it returns, so each tap's assertion sees only its
     * own intent; if nothing started, null comes back and the caller's getComponent fails.
     */
    private static Intent click(SettingsActivity settings, int id) {
        settings.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    /** Settings opens from the user's own profile, the last tab of the main screen. */
    @Test
    public void opensFromOwnProfile() throws Exception {
        Backend.signUp("settings");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab);
        // Index 4 is the fifth tab, the user's own profile; its custom view is clicked the way a
        // user would.
        tabs.getTabAt(4).getCustomView().performClick();
        // The profile loads after the tab switch, so the test waits until the settings button
        // exists and is shown.
        Backend.waitFor(() -> main.findViewById(R.id.settingsImgBtn) != null && main.findViewById(R.id.settingsImgBtn).isShown());
        // Drops intents started while the main screen loaded, so the next one read comes from the
        // settings tap.
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.settingsImgBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each button opens its screen; sharing goes through a chooser of ACTION_SEND. */
    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        Backend.signUp("settings");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(EditProfileActivity.class.getName(), click(settings, R.id.editProfileBtn).getComponent().getClassName());
        assertEquals(ChangePasswordActivity.class.getName(), click(settings, R.id.changePasswordBtn).getComponent().getClassName());
        assertEquals(SyncFriendsActivity.class.getName(), click(settings, R.id.findFriendsBtn).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), click(settings, R.id.aboutBtn).getComponent().getClassName());
        assertEquals(NotificationSettingsActivity.class.getName(), click(settings, R.id.notificationsBtn).getComponent().getClassName());
        Intent feedback = click(settings, R.id.feedbackBtn);
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The default of 0 makes a missing extra fail; feedback is 1 and a problem report is 2, as
        // FeedbackActivity expects.
        assertEquals(1, feedback.getIntExtra("type_key", 0));
        assertEquals(2, click(settings, R.id.problemBtn).getIntExtra("type_key", 0));

        Intent chooser = click(settings, R.id.shareBtn);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, which is read back from EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://www.sample-site.example", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Sign-out ends the session, unhooks this device from the user and opens sign-in in a fresh task. */
    @Test
    public void signOutEndsSession() throws Exception {
        Backend.signUp("leaving");
        String session = ParseUser.getCurrentUser().getSessionToken();
        // Linking the installation to the user first makes it possible to see that sign-out
        // removes the link.
        ParseInstallation.getCurrentInstallation().put("user", ParseUser.getCurrentUser());
        ParseInstallation.getCurrentInstallation().save();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.logOutBtn).performClick();
        Intent next = Backend.nextStarted(settings);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        int fresh = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // Masking with both flags passes only if both are set, whatever other flags the intent
        // has.
        assertEquals(fresh, next.getFlags() & fresh);
        assertNull(ParseUser.getCurrentUser());
        // Read from the backend, so the cleared user must have been saved there.
        assertNull(Backend.savedInstallation().get("user"));
        try {
            // become with the old token must fail with INVALID_SESSION_TOKEN, which shows the
            // session ended on the server and was not just forgotten on the device.
            ParseUser.become(session);
            fail("the session still works");
        } catch (ParseException e) {
            assertEquals(ParseException.INVALID_SESSION_TOKEN, e.getCode());
        }
    }
}
