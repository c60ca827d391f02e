/*
 * Checks FollowActivity's two lists for a user given by id: type_key 1 lists who follows that
 * user, and 2 lists whom the user follows. The small helpers sign in as the follower before
 * following, open the screen, and read the first row. Each test reads that row only after the list
 * holds the expected count.
 */
package com.teldedor.zagapps.activities;

import static com.teldedor.zagapps.activities.QuestionDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.parse.ParseQuery;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.model.Follow;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest {

    /**
     * Leaves from signed in; callers sign in again where the viewer differs.
     */
    private static void follow(ExtendedParseUser from, ExtendedParseUser to) throws Exception {
        Backend.logIn(from);
        Backend.follow(from, to);
    }

    private static FollowActivity open(int type, ExtendedParseUser user) {
        return Robolectric.buildActivity(FollowActivity.class, new Intent()
                .putExtra("type_key", type).putExtra("user_id_key", user.getObjectId())).setup().get();
    }

    /**
     * Reads only adapter position 0. The holder is null until that row is laid out, so call this
     * only once the list has rows.
     */
    private static View row(RecyclerView list) {
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    /** A user's followers, filtered by name; follow one from its row, and open its profile. */
    @Test
    public void followersFilterFollowAndOpen() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ExtendedParseUser ann = Backend.signUp("ann");
        ExtendedParseUser carl = Backend.signUp("carl");
        ExtendedParseUser me = Backend.signUp("dan");
        follow(ann, bob);
        follow(carl, bob);
        Backend.logIn(me);

        // Bob's followers are ann and carl, so there are two rows; dan is the viewer.
        FollowActivity activity = open(1, bob);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchEdit).getVisibility());
        ((EditText) activity.findViewById(R.id.searchEdit)).setText(ann.getUsername());
        // Both the count and the row's name are required, so a row left over from before the
        // filter can't pass.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1 && ann.getUsername().equals(text(row(list), R.id.userNameTxt)));

        row(list).findViewById(R.id.followingStatusBtn).performClick();
        // Uses the field names f and t as the model stores them, and the query is counted against
        // the backend on each check.
        ParseQuery<Follow> rows = new ParseQuery<>(Follow.class).whereEqualTo("f", me).whereEqualTo("t", ann);
        Backend.waitFor(() -> "following".equals(text(row(list), R.id.followingStatusBtn)) && rows.count() == 1);
        row(list).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ann.getObjectId(), ((User) profile.getParcelableExtra("user_key")).getObjectId());
    }

    /** Who a user follows, unfollowed from the row; a user nobody follows gets the empty text. */
    @Test
    public void followingUnfollowAndEmptyText() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ExtendedParseUser me = Backend.signUp("dan");
        follow(me, bob);

        // Type 2 for dan lists the one user dan follows, bob.
        FollowActivity activity = open(2, me);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("following", text(row(list), R.id.followingStatusBtn));
        row(list).findViewById(R.id.followingStatusBtn).performClick();
        Backend.waitFor(() -> "follow".equals(text(row(list), R.id.followingStatusBtn))
                && new ParseQuery<>(Follow.class).whereEqualTo("f", me).count() == 0);

        // Nobody follows dan, so type 1 for dan has no rows and shows the no-data text.
        FollowActivity followers = open(1, me);
        Backend.waitFor(() -> followers.findViewById(R.id.noDataTxt).getVisibility() == View.VISIBLE);
        assertEquals("No users yet", text(followers.getWindow().getDecorView(), R.id.noDataTxt));
    }
}
