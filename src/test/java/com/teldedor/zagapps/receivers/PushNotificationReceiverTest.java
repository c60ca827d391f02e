/*
 * Runs the app's Parse push handling end to end. A local backend sends real pushes, the test reads
 * them back from the server's debug list, and it hands them to Parse's PushRouter as a device
 * would. Checks cover the notification posted for each type and tag, the dots on the main screen,
 * and which activities a tap starts. Most tests sign up bob and then alice, and keep alice signed
 * in to receive the push. They switch to bob only for the action that makes the backend send it.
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
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.parse.ParseInstallation;
import com.parse.ParsePushBroadcastReceiver;
import com.parse.ParseUser;
import com.parse.PushRouter;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.HumApplication;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.MainActivity;
import com.teldedor.zagapps.activities.ProfileActivity;
import com.teldedor.zagapps.activities.QuestionDetailsActivity;
import com.teldedor.zagapps.chat.activities.AllMessagesActivity;
import com.teldedor.zagapps.chat.activities.MessagesActivity;
import com.teldedor.zagapps.fragments.NotificationAndActivityFragmentTest;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseQuestion;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;
import java.util.UUID;

/** Parse pushes as a device gets them: the backend's payload through Parse's push router. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Points this device's installation at the signed-in user, as sign-in does, with no badges yet
     * (the installation outlives a test); returns its id.
     */
    private static String registerDevice() throws Exception {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("user", ParseUser.getCurrentUser());
        // All three counters are reset to 0, so a dot shown later comes from this test's pushes
        // and not from an earlier test's.
        installation.put("badge", 0);
        installation.put("notificationBadge", 0);
        installation.put("chatBadge", 0);
        // Saving ties the installation to the user on the server, which is how the backend can
        // pick this device as a push target.
        installation.save();
        return installation.getObjectId();
    }

    /** The data of the push of the given type the backend sent to the user on this device (GET /debug/pushes). */
    private static JSONObject pushTo(ParseUser to, String installationId, int type) {
        // A one-slot array is used because the lambda cannot assign a local variable.
        JSONObject[] found = new JSONObject[1];
        // The lambda answers whether the push is there yet. waitFor is given the lambda so the
        // lookup can be retried until the backend has sent the push.
        Backend.waitFor(() -> {
            try (InputStream in = new URL("http://127.0.0.1:1337/debug/pushes").openStream()) {
                // The \A delimiter makes next() return the whole response body as one string.
                JSONArray all = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                // Scans newest first and stops at the first match, so a repeated push of the same
                // type gives the latest one.
                for (int i = all.length() - 1; i >= 0 && found[0] == null; i--) {
                    JSONObject push = all.getJSONObject(i);
                    // The installation id is matched as a quoted string inside the JSON of the
                    // installations array, and both type and toUserId must agree.
                    if (push.getJSONArray("installations").toString().contains("\"" + installationId + "\"")
                            && push.getJSONObject("data").getInt("type") == type
                            && push.getJSONObject("data").getString("toUserId").equals(to.getObjectId())) {
                        found[0] = push.getJSONObject("data");
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Hands the push to Parse's router, as the SDK's push service does on a device (a RECEIVE broadcast). */
    private static void deliver(JSONObject data) {
        // A random push id and the current time make each delivery distinct, and the channel is
        // empty. Idling the main looper then runs whatever the handling posted, such as dot
        // updates.
        PushRouter.getInstance().handlePush(UUID.randomUUID().toString(), String.valueOf(System.currentTimeMillis()), "", data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every payload gets the title Zag and the numeric type. keysAndValues must come in key, value
     * pairs.
     */
    private static JSONObject data(int type, String... keysAndValues) throws Exception {
        JSONObject data = new JSONObject().put("title", "Zag").put("type", type);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return data;
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification shown(String tag) {
        // Notifications are looked up by tag, with id 0.
        return shadowOf(manager()).getNotification(tag, 0);
    }

    private void open(JSONObject data) {
        // The open broadcast is limited to this package and carries the payload as a string, as a
        // tap on a Parse notification does.
        app.sendBroadcast(new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_OPEN).setPackage(app.getPackageName())
                .putExtra(ParsePushBroadcastReceiver.KEY_PUSH_DATA, data.toString()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static View tab(MainActivity main, int index) {
        // Each tab draws a custom view, and that view holds its dot.
        return main.<TabLayout>findViewById(R.id.tab).getTabAt(index).getCustomView();
    }

    private static View tabDot(MainActivity main) {
        // Tab 3 is the one whose dot marks new activity.
        return tab(main, 3).findViewById(R.id.notificationDot);
    }

    /** The feed's chat dot, once the feed tab has put its fragment in. */
    private static View feedDot(MainActivity main) {
        // The dot exists only once the feed tab's fragment is attached, so this waits before
        // looking it up.
        Backend.waitFor(() -> main.findViewById(R.id.containerFeed).findViewById(R.id.notificationDot) != null);
        return main.findViewById(R.id.containerFeed).findViewById(R.id.notificationDot);
    }

    /** A comment on alice's question: a notification tagged with the question, the activity dot and a new row in the list. */
    @Test
    public void commentPushShowsNotificationAndActivityDot() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ExtendedParseUser alice = Backend.signUp("alice");
        String device = registerDevice();
        ParseQuestion question = Backend.ask("Tea?", Collections.<String>emptyList(), Collections.<String>emptyList());
        // alice's activity tab is opened so its list is loaded. Tab 0 is then selected, so the
        // activity tab's dot is free to show.
        MainActivity main = NotificationAndActivityFragmentTest.openActivityTab();
        RecyclerView list = main.findViewById(R.id.notificationsRecyclerView);
        tab(main, 0).performClick();
        assertEquals(View.GONE, tabDot(main).getVisibility());

        Backend.logIn(bob);
        // bob's comment on alice's question makes the backend push type 4 to alice.
        Backend.cloud("createComment", "questionId", question.getObjectId(), "comment", "Green", "mentions", new ArrayList<String>());
        Backend.logIn(alice);
        deliver(pushTo(alice, device, 4));

        // The notification's tag is the question's id.
        Notification n = shown(question.getObjectId());
        assertEquals("Zag", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(bob.getUsername() + " commented on your question", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(View.VISIBLE, tabDot(main).getVisibility());
        // The new comment must show up as the list's only row.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    /** A chat message: a notification tagged with the chat and the feed's chat dot. */
    @Test
    public void chatPushShowsNotificationAndFeedDot() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ExtendedParseUser alice = Backend.signUp("alice");
        String device = registerDevice();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, feedDot(main).getVisibility());

        Backend.logIn(bob);
        // A chat that bob creates with alice as a member makes the backend push type 7 to alice.
        Backend.cloud("createNewChat", "members", Collections.singletonList(Collections.singletonMap("objectId", alice.getObjectId())));
        Backend.logIn(alice);
        JSONObject push = pushTo(alice, device, 7);
        deliver(push);

        // Chat notifications are tagged with the chat id taken from the push data.
        Notification n = shown(push.getString("chatId"));
        assertEquals(bob.getUsername() + " created the chat", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(View.VISIBLE, feedDot(main).getVisibility());
        // A chat push leaves the activity tab's dot alone.
        assertEquals(View.GONE, tabDot(main).getVisibility());
    }

    /** Opening a vote push shows the question under "<voter> answered on", and that screen clears it; dismissing opens nothing. */
    @Test
    public void openingVotePushShowsQuestionAndCancelsIt() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ExtendedParseUser alice = Backend.signUp("alice");
        String device = registerDevice();
        ParseQuestion question = Backend.ask("Tea?", Collections.<String>emptyList(), Collections.<String>emptyList());
        Backend.logIn(bob);
        // bob's vote makes the backend push type 3.
        Backend.cloud("createVote", "questionId", question.getObjectId(), "voteId", 1);
        Backend.logIn(alice);
        deliver(pushTo(alice, device, 3));
        // With the app marked as showing, the tap is checked to start the details screen.
        HumApplication.setStateActive();

        Notification n = shown(question.getObjectId());
        // Dismissing the notification starts no activity.
        n.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        n.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent details = nextStarted();
        assertEquals(QuestionDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(question.getObjectId(), details.getStringExtra(QuestionDetailsActivity.questionIdKey));
        assertEquals(bob.getUsername() + " answered on", details.getStringExtra(QuestionDetailsActivity.titleKey));
        // Setting up the details screen from the tapped intent is what removes the notification.
        Robolectric.buildActivity(QuestionDetailsActivity.class, details).setup();
        assertNull(shown(question.getObjectId()));
    }

    /** With the app not showing, opening a follow push puts the main screen under the follower's profile, which clears it. */
    @Test
    public void openingFollowPushWithAppClosedPutsMainUnderProfile() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ExtendedParseUser alice = Backend.signUp("alice");
        String device = registerDevice();
        Backend.logIn(bob);
        Backend.follow(bob, alice);
        Backend.logIn(alice);
        // Type 2 is the follow push, and its notification is tagged with the follower's id.
        deliver(pushTo(alice, device, 2));
        // The app is marked as away, so the tap must also start the main screen.
        HumApplication.setStateInactive();

        shown(bob.getObjectId()).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent profile = nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.getObjectId(), profile.getStringExtra("user_id_key"));
        // The profile is recorded first and MainActivity second.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        Robolectric.buildActivity(ProfileActivity.class, profile).setup();
        assertNull(shown(bob.getObjectId()));
    }

    /** Type 1 opens the main screen, 5 the question under "<name> mentioned you", 7 the chat list under the room unless the list is open. */
    @Test
    public void openRoutesByType() throws Exception {
        // These payloads are built here rather than fetched from the backend, and they are opened
        // directly with no notification.
        HumApplication.setStateActive();
        open(data(1, "questionId", "q1"));
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is started with FLAG_ACTIVITY_MULTIPLE_TASK among its flags.
        assertEquals(Intent.FLAG_ACTIVITY_MULTIPLE_TASK, main.getFlags() & Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

        open(data(5, "questionId", "q5", "fromUserName", "carol"));
        assertEquals("carol mentioned you", nextStarted().getStringExtra(QuestionDetailsActivity.titleKey));

        // Active screen 0 stands for the chat list not being open, so the first chat open starts
        // the room and then the list.
        AllMessagesActivity.setActiveScreen(0);
        open(data(7, "chatId", "c7"));
        assertEquals("c7", nextStarted().getStringExtra("chat_id_key"));
        assertEquals(AllMessagesActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The second open is checked only for starting the room first.
        open(data(7, "chatId", "c7"));
        assertEquals(MessagesActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Messages of one tag stack into one notification, another tag gets its own, and all shares (type 1) share one. */
    @Test
    public void messagesOfOneTagStack() throws Exception {
        // A fresh tag keeps notifications from other tests out of these stacks.
        String tag = UUID.randomUUID().toString();
        deliver(data(4, "questionId", tag, "alert", "bob commented"));
        // Type 6 stacks onto the type 4 notification of the same question, so the tag, not the
        // type, groups them.
        deliver(data(6, "questionId", tag, "alert", "carol mentioned you"));
        deliver(data(4, "questionId", tag + "x", "alert", "dave commented"));
        // Type 1 ignores questionId: both shares go to the notification tagged id.
        deliver(data(1, "questionId", tag, "alert", "erin shared your question"));
        deliver(data(1, "questionId", tag + "x", "alert", "fred shared your question"));

        assertEquals("bob commented\ncarol mentioned you", shown(tag).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("dave commented", shown(tag + "x").extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // endsWith is used because every type 1 push in the process lands on that one
        // notification, and earlier lines may already be there.
        assertTrue(shown("id").extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString()
                .endsWith("erin shared your question\nfred shared your question"));
    }

    /** A type outside 1 to 7 shows nothing. */
    @Test
    public void unknownTypeShowsNothing() throws Exception {
        // Counts before and after, since the manager may already hold notifications from earlier
        // deliveries.
        int before = shadowOf(manager()).size();
        deliver(data(9, "questionId", "q9", "alert", "odd"));
        assertEquals(before, shadowOf(manager()).size());
    }

    /** A start after pushes arrived shows the activity dot from the installation's badge and the chat dot from chatBadge. */
    @Test
    public void startShowsDotsFromBadgesTheBackendRaised() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ExtendedParseUser alice = Backend.signUp("alice");
        String device = registerDevice();
        Backend.logIn(bob);
        Backend.cloud("createNewChat", "members", Collections.singletonList(Collections.singletonMap("objectId", alice.getObjectId())));
        // The push is only awaited, not delivered. This way the backend has raised the badges
        // before the main screen starts and reads them.
        pushTo(alice, device, 7);
        Backend.logIn(alice);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View feedDot = feedDot(main);
        // Both dots may turn on after setup returns, so this polls for both of them together.
        Backend.waitFor(() -> tabDot(main).getVisibility() == View.VISIBLE && feedDot.getVisibility() == View.VISIBLE);
    }
}
