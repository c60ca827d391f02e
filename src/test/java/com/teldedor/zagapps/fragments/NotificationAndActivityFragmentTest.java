/*
 * Tests the activity tab of MainActivity, whose inner pager holds a notifications page and a
 * user-activity page. Other users' actions are made either through the app's own screens or
 * directly through Backend.cloud calls. The author is then logged back in and the tab opened, so
 * the lists load that author's rows. Helpers open the tab, switch to the activity page and pull a
 * list to refresh it. The tests check the row texts, the screens each row starts, and reloads on a
 * pull and on an EventBus CountHolder post.
 */
package com.teldedor.zagapps.fragments;

import static com.teldedor.zagapps.activities.QuestionDetailsActivityTest.row;
import static com.teldedor.zagapps.activities.QuestionDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.parse.ParseObject;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.MainActivity;
import com.teldedor.zagapps.activities.ProfileActivity;
import com.teldedor.zagapps.activities.QuestionDetailsActivity;
import com.teldedor.zagapps.chat.activities.MessagesActivity;
import com.teldedor.zagapps.customViews.HumMultiAutoCompleteEditText;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.wrappers.CountHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class NotificationAndActivityFragmentTest {

    /** The app opened on the activity tab, which shows its "Notifications" page first. */
    public static MainActivity openActivityTab() {
        // Clicks the custom view of the main tab bar's tab at index 3, then waits until the
        // notifications list can be found in the layout.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(3).getCustomView().performClick();
        Backend.waitFor(() -> main.findViewById(R.id.notificationsRecyclerView) != null);
        return main;
    }

    static RecyclerView activityPage(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.userActivityRecyclerView);
    }

    /**
     * Pulls the list down as a finger would; the spinner then settles and calls the page's refresh
     * listener at the end of its animation, which needs drawn frames, so that call is made here.
     */
    static void pull(View list) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        long t = SystemClock.uptimeMillis();
        // The drag runs down the horizontal centre from y=10 in 20 px steps to half the layout's
        // height. For an 800 px layout it moves through y=20 to 380 and is released at 400.
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y < swipe.getHeight() / 2; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, swipe.getHeight() / 2f, 0));
        assertTrue(swipe.isRefreshing());
        // mListener is a private field of SwipeRefreshLayout, so reflection reads it and calls
        // onRefresh directly, as the end of the spinner's animation would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * What another user does through the app (follow, vote, share, comment with a mention, a
     * question that mentions) reaches one's notifications, and the vote one's activity.
     */
    @Test
    public void othersActionsShowOnBothPages() throws Exception {
        ExtendedParseUser alice = Backend.signUp("alice");
        // The author asks first; the next signup makes the second user current for every action
        // that follows.
        ParseQuestion q = Backend.ask("Tea or coffee?", Collections.emptyList(), Collections.emptyList());
        ExtendedParseUser bob = Backend.signUp("bob");
        Backend.follow(bob, alice);
        QuestionDetailsActivity details = Robolectric.buildActivity(QuestionDetailsActivity.class,
                new Intent().putExtra(QuestionDetailsActivity.questionIdKey, q.getObjectId())).setup().get();
        RecyclerView card = details.findViewById(R.id.commentsRecyclerView);
        Backend.waitFor(() -> card.getAdapter().getItemCount() == 1);
        ((ViewGroup) row(card, 0).findViewById(R.id.options)).getChildAt(0).performClick();
        row(card, 0).findViewById(R.id.sharesContainer).performClick();
        ((HumMultiAutoCompleteEditText) details.findViewById(R.id.commentEdit)).setText("coffee @" + alice.getUsername());
        details.findViewById(R.id.sendBtn).performClick();
        Backend.waitFor(() -> card.getAdapter().getItemCount() == 2);
        // A question by the second user whose mention list names the author.
        Backend.ask("Ask @" + alice.getUsername() + "?", Collections.emptyList(), Collections.singletonList("@" + alice.getUsername()));
        // fetch refreshes q itself, so both the vote total and the share count are read from the
        // refreshed object.
        Backend.waitFor(() -> ((ParseQuestion) q.fetch()).getTotal() == 1 && q.getInt("sharesCount") == 1);

        Backend.logIn(alice);
        MainActivity main = openActivityTab();
        RecyclerView notifications = main.findViewById(R.id.notificationsRecyclerView);
        // Six notifications are expected: follow, vote, share, comment, the mention in the
        // comment, and the mention in the question. They are compared as a set, so their order is
        // not checked.
        Backend.waitFor(() -> notifications.getAdapter().getItemCount() == 6);
        Set<String> texts = new HashSet<>();
        for (int i = 0; i < 6; i++) {
            assertEquals(bob.getUsername(), text(row(notifications, i), R.id.userNameTxt));
            texts.add(text(row(notifications, i), R.id.activityTxt));
        }
        assertEquals(new HashSet<>(Arrays.asList("started following you", "voted on your question",
                "shared your question", "commented on your question", "mentioned you in a comment",
                "mentioned you")), texts);

        // The activity page holds only the vote, shown as "answered on" followed by the question
        // text.
        RecyclerView activity = activityPage(main);
        Backend.waitFor(() -> activity.getAdapter().getItemCount() == 1);
        assertEquals(bob.getUsername(), text(row(activity, 0), R.id.userNameTxt));
        assertEquals("answered on Tea or coffee?", text(row(activity, 0), R.id.activityTxt));
    }

    /** The activity page reloads on a pull; a row opens the question, its avatar the voter. */
    @Test
    public void activityPageRefreshesAndOpensTargets() throws Exception {
        ExtendedParseUser alice = Backend.signUp("alice");
        ParseQuestion q = Backend.ask("Sea or lake?", Collections.emptyList(), Collections.emptyList());
        Backend.signUp("bob");
        // The vote is cast through the cloud function as the current user, the second signup, with
        // vote id 1.
        Backend.cloud("createVote", "questionId", q.getObjectId(), "voteId", 1);
        Backend.logIn(alice);
        MainActivity main = openActivityTab();
        RecyclerView activity = activityPage(main);
        Backend.waitFor(() -> activity.getAdapter().getItemCount() == 1);

        // A third user votes, and the author is logged back in before the pull so the reload
        // fetches the author's rows.
        ExtendedParseUser carol = Backend.signUp("carol");
        Backend.cloud("createVote", "questionId", q.getObjectId(), "voteId", 2);
        Backend.logIn(alice);
        pull(activity);
        Backend.waitFor(() -> activity.getAdapter().getItemCount() == 2);
        // Rows come newest first, so the third user's vote is row 0.
        assertEquals(carol.getUsername(), text(row(activity, 0), R.id.userNameTxt));

        // A row opens the question with the title "<voter> answered on", and its avatar opens the
        // voter's profile as a User parcel.
        row(activity, 0).performClick();
        Intent question = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionDetailsActivity.class.getName(), question.getComponent().getClassName());
        assertEquals(q.getObjectId(), question.getStringExtra(QuestionDetailsActivity.questionIdKey));
        assertEquals(carol.getUsername() + " answered on", question.getStringExtra(QuestionDetailsActivity.titleKey));
        row(activity, 0).findViewById(R.id.personImg).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(carol.getObjectId(), ((User) profile.getParcelableExtra("user_key")).getObjectId());
    }

    /**
     * A notification row opens its target by type: a follow the profile, a vote or mention the
     * question with a title, a comment the question, a message the chat, a share nothing.
     */
    @Test
    public void notificationRowsOpenTheirTargets() throws Exception {
        ExtendedParseUser alice = Backend.signUp("alice");
        ParseQuestion q = Backend.ask("Up or down?", Collections.emptyList(), Collections.emptyList());
        ExtendedParseUser bob = Backend.signUp("bob");
        Backend.follow(bob, alice);
        // Each cloud call is made as the second user and gives the author one notification; with
        // the mention question and the chat, that makes six.
        Backend.cloud("createVote", "questionId", q.getObjectId(), "voteId", 1);
        Backend.cloud("shareQuestion", "questionId", q.getObjectId());
        Backend.cloud("createComment", "questionId", q.getObjectId(), "comment", "up", "mentions", Collections.emptyList());
        Backend.ask("Hi @" + alice.getUsername() + "?", Collections.emptyList(), Collections.singletonList("@" + alice.getUsername()));
        ParseObject chat = Backend.cloud("createNewChat", "members",
                Collections.singletonList(Collections.singletonMap("objectId", alice.getObjectId())));
        Backend.logIn(alice);
        MainActivity main = openActivityTab();
        RecyclerView list = main.findViewById(R.id.notificationsRecyclerView);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 6);

        // Each row is checked by its text rather than its position, so the order of the rows does
        // not matter.
        for (int i = 0; i < 6; i++) {
            String what = text(row(list, i), R.id.activityTxt);
            row(list, i).performClick();
            // Each click consumes at most one started intent; null for a share row means nothing
            // was started.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (what.equals("shared your question")) {
                assertNull(next);
            } else if (what.equals("started following you")) {
                assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
                // A follow row passes the profile by id under "user_id_key", unlike the avatar on
                // the activity page, which passes a User parcel.
                assertEquals(bob.getObjectId(), next.getStringExtra("user_id_key"));
            } else if (what.equals("created the chat")) {
                assertEquals(MessagesActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(chat.getObjectId(), next.getStringExtra("chat_id_key"));
            } else {
                assertEquals(QuestionDetailsActivity.class.getName(), next.getComponent().getClassName());
                String title = next.getStringExtra(QuestionDetailsActivity.titleKey);
                if (what.equals("voted on your question")) {
                    assertEquals(q.getObjectId(), next.getStringExtra(QuestionDetailsActivity.questionIdKey));
                    assertEquals(bob.getUsername() + " answered on", title);
                } else if (what.equals("mentioned you")) {
                    assertEquals(bob.getUsername() + " mentioned you", title);
                } else {
                    // A comment row opens the question with no title, and that screen loads two
                    // rows: the card and the comment.
                    assertEquals("commented on your question", what);
                    assertNull(title);
                    RecyclerView details = Robolectric.buildActivity(QuestionDetailsActivity.class, next)
                            .setup().get().findViewById(R.id.commentsRecyclerView);
                    Backend.waitFor(() -> details.getAdapter().getItemCount() == 2);
                }
            }
        }
    }

    /** The notifications page reloads on a pull and when a push arrives. */
    @Test
    public void notificationsReloadOnPullAndPush() throws Exception {
        ExtendedParseUser alice = Backend.signUp("alice");
        ParseQuestion q = Backend.ask("Now or later?", Collections.emptyList(), Collections.emptyList());
        MainActivity main = openActivityTab();
        RecyclerView list = main.findViewById(R.id.notificationsRecyclerView);
        // The first load must finish before the list is checked for emptiness, so a load still
        // running cannot hide rows.
        Backend.waitFor(() -> !((SwipeRefreshLayout) list.getParent()).isRefreshing());
        assertEquals(0, list.getAdapter().getItemCount());

        Backend.signUp("bob");
        Backend.cloud("createVote", "questionId", q.getObjectId(), "voteId", 1);
        Backend.logIn(alice);
        // The pull reloads the page, which now holds the new vote.
        pull(list);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1 && !((SwipeRefreshLayout) list.getParent()).isRefreshing());

        Backend.signUp("carol");
        Backend.cloud("createVote", "questionId", q.getObjectId(), "voteId", 2);
        Backend.logIn(alice);
        // Posting a CountHolder on the default EventBus, as an arriving push does, makes the page
        // reload and show the second vote without a pull.
        EventBus.getDefault().post(new CountHolder(1));
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }
}
