/*
 * Checks that NotificationSettingsActivity stores switched-off types in the current installation's
 * "disabledTypes" list and that the backend then skips those pushes. The installation is tied to a
 * new user with nothing disabled, and the follow type is switched off. The test checks a reopened
 * screen, then has one fan follow while the type is off. A finally block switches the type back
 * on, so the installation is restored even if an assertion fails, and a second fan then follows.
 * Pushes are read from the backend's debug list and matched by installation, type, receiver and
 * sender.
 */
package com.teldedor.zagapps.activities.settings;

import static com.teldedor.zagapps.Backend.click;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;

import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class NotificationSettingsActivityTest {

    /**
     * Every switch on the screen; all must start checked while disabledTypes is empty.
     */
    private static final int[] SWITCHES = {R.id.generalSwitch, R.id.followSwitch, R.id.voteOnQuestionSwitch,
            R.id.commentOnQuestionSwitch, R.id.mentionOnQuestionSwitch, R.id.mentionOnCommentSwitch, R.id.newMessageSwitch};

    /** Another user follows the given one, and is returned. */
    private static ParseUser followedBy(ParseUser user) throws Exception {
        // Each call creates a separate user, so the fans can be told apart by object id.
        ParseUser fan = Backend.signUp("fan");
        Backend.follow(fan, user);
        return fan;
    }

    /** Whether the backend sent the user a follow push from that fan on this device (GET /debug/pushes). */
    private static boolean followPushed(ParseUser to, String installationId, ParseUser from) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:1337/debug/pushes").openStream()) {
            // The "\\A" delimiter makes Scanner return the whole stream as one token, which is the
            // full JSON array.
            JSONArray all = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < all.length(); i++) {
                JSONObject push = all.getJSONObject(i);
                // The id is matched with its quotes so that it can't match part of a longer id.
                // Type 2 is the follow type, as the disabledTypes value after switching follow off
                // shows.
                if (push.getJSONArray("installations").toString().contains("\"" + installationId + "\"")
                        && push.getJSONObject("data").getInt("type") == 2
                        && push.getJSONObject("data").getString("toUserId").equals(to.getObjectId())
                        && push.getJSONObject("data").getString("fromUserId").equals(from.getObjectId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A switch turned off is stored on the installation, shown when the screen opens again and
     * honoured by the backend's pushes; turned on again, pushes come back.
     */
    @Test
    public void switchStoredAndHonoured() throws Exception {
        ParseUser me = Backend.signUp("quiet");
        // This device belongs to the user, as after sign-in, with every type on.
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("user", me);
        installation.put("disabledTypes", new ArrayList<Integer>());
        installation.save();
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        for (int id : SWITCHES) {
            assertTrue(((SwitchCompat) settings.findViewById(id)).isChecked());
        }

        ParseUser quietFan;
        // The click goes to the follow row and not to the switch itself; the test expects this to
        // flip followSwitch.
        click(settings.findViewById(R.id.followNotification));
        try {
            // Reads the installation as saved, and waits until its list is exactly [2].
            Backend.waitFor(() -> Collections.singletonList(2).equals(Backend.savedInstallation().getList("disabledTypes")));
            // A new instance reads the stored value, so an unchecked switch proves it was kept;
            // generalSwitch stays on, so only the one type changed.
            NotificationSettingsActivity reopened = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
            assertFalse(((SwitchCompat) reopened.findViewById(R.id.followSwitch)).isChecked());
            assertTrue(((SwitchCompat) reopened.findViewById(R.id.generalSwitch)).isChecked());
            // Assigned inside the try so that quietFan is still available after the finally block.
            quietFan = followedBy(me);
        } finally {
            click(settings.findViewById(R.id.followNotification));
            Backend.waitFor(() -> Backend.savedInstallation().getList("disabledTypes").isEmpty());
        }
        ParseUser loudFan = followedBy(me);
        // The earlier fan's push is checked only after the later fan's push has arrived.
        Backend.waitFor(() -> followPushed(me, installation.getObjectId(), loudFan));
        assertFalse(followPushed(me, installation.getObjectId(), quietFan));
        settings.findViewById(R.id.backBtn).performClick();
        assertTrue(settings.isFinishing());
    }
}
