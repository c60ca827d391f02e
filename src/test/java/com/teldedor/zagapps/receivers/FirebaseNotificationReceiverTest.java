/*
 * Drives the FCM messaging service under Robolectric and checks which notification it posts and
 * where a tap on it leads. Each message is built as the intent Firebase delivers and started
 * through the service. The posted notification's content intent is then unwrapped to the activity
 * intent it holds. The last test covers another path: the system launches the app with the message
 * data, and the main screen forwards it.
 */
package com.teldedor.zagapps.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.HumApplication;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.MainActivity;
import com.teldedor.zagapps.activities.NewQuestionActivity;
import com.teldedor.zagapps.activities.ProfileActivity;
import com.teldedor.zagapps.activities.QuestionDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** FCM messages as the messaging service gets them: the message bundle in a MESSAGING_EVENT intent. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseNotificationReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Hands a message (data type and id, with a notification part unless title is null) to the service; returns what it showed. */
    private Notification receive(String title, String type, String id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first keeps get(0) below on this message's notification, not on one left over
        // from an earlier call.
        manager.cancelAll();
        // The id extra goes in even when it is null. The type extra goes in only when given, so a
        // null type stands for a message with none.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "1234").putExtra("id", id);
        if (type != null) {
            message.putExtra("type", type);
        }
        if (title != null) {
            // These keys are what make this a notification message; without them it is data-only.
            message.putExtra("gcm.notification.title", title).putExtra("gcm.notification.body", "Have a look");
        }
        // startCommand hands the intent to the service as the system would. The notification
        // manager is read right after, so anything shown must be posted within this call.
        Robolectric.buildService(FirebaseNotificationReceiver.class, message).create().startCommand(0, 1);
        return shadowOf(manager).size() == 0 ? null : shadowOf(manager).getAllNotifications().get(0);
    }

    private static Intent target(Notification n) {
        Intent intent = shadowOf(n.contentIntent).getSavedIntent();
        // Every tap target must carry fromNotification set to true, or the helper fails the test.
        assertTrue(intent.getBooleanExtra("fromNotification", false));
        return intent;
    }

    /** Tapping a "trending" message opens the main screen on the search tab. */
    @Test
    public void trendingMessageOpensSearchTab() throws Exception {
        Backend.signUp("alice");
        Notification n = receive("Trending now", "trending", null);
        assertEquals("Trending now", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Have a look", n.extras.getString(Notification.EXTRA_TEXT));

        n.contentIntent.send();
        // Idling runs anything the send queued before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent tapped = shadowOf(app).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
        // Index 1 of the main pager is the search tab.
        assertEquals(1, main.<ViewPager>findViewById(R.id.mainActivityViewPager).getCurrentItem());
    }

    /** Each data type opens its screen with its id; "general" and unknown types the main screen; a data-only message shows nothing. */
    @Test
    public void dataTypePicksScreen() throws Exception {
        Intent profile = target(receive("New follower", "user_profile", "u1"));
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u1", profile.getStringExtra("user_id_key"));
        Intent question = target(receive("Hot question", "question_details", "q1"));
        assertEquals(QuestionDetailsActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("q1", question.getStringExtra(QuestionDetailsActivity.questionIdKey));
        assertEquals(NewQuestionActivity.class.getName(), target(receive("Ask", "create_question", null)).getComponent().getClassName());
        // null means a message with no type extra at all.
        for (String type : new String[]{"general", "odd", null}) {
            Intent main = target(receive("News", type, null));
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
            assertTrue(!main.getBooleanExtra(MainActivity.pushType, false));
        }
        // With no notification part, the service posts nothing and receive returns null.
        assertNull(receive(null, "trending", null));
    }

    /** A message tapped while the app was away launches the main screen with its data, which opens the named screen above itself. */
    @Test
    public void launchWithMessageDataOpensItsScreen() throws Exception {
        Backend.signUp("alice");
        // With the app marked as away, the extras on the launch intent stand for a message the
        // system handed over when it was tapped.
        HumApplication.setStateInactive();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("type", "question_details").putExtra("id", "q1");
        Robolectric.buildActivity(MainActivity.class, launch).setup();

        Intent question = shadowOf(app).getNextStartedActivity();
        assertEquals(QuestionDetailsActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("q1", question.getStringExtra(QuestionDetailsActivity.questionIdKey));
        // The order is checked: the details screen is recorded first, then MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
