/*
 * Checks the list of topics a user follows, opened by user id. The follow button toggles both its
 * label and the FollowTopic row on the backend, and a row click opens the topic. An empty user id
 * closes the screen during setup.
 */
package com.teldedor.zagapps.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseQuery;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.model.FollowTopic;
import com.teldedor.zagapps.model.hum.Topic;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseTopic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class FollowTagsActivityTest {

    /**
     * Returns the label of the first row's follow button. The row must be laid out, or the holder
     * lookup is null.
     */
    private static String button(RecyclerView list) {
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.followingStatusBtn)).getText().toString();
    }

    /** A user's followed topics: unfollow and follow again from the row, open the topic. */
    @Test
    public void listsFollowedTopicsToUnfollowFollowAndOpen() throws Exception {
        ExtendedParseUser me = Backend.signUp("reader");
        // nanoTime makes the tag new on each run, so exactly one topic matches it and the list has
        // one row.
        String tag = "#f" + System.nanoTime();
        Backend.ask("What about " + tag + "?", Collections.singletonList(tag), Collections.<String>emptyList());
        // Looks the topic up by its "nl" field, which holds the tag with its "#". getFirst throws
        // if the question created no topic.
        ParseTopic topic = new ParseQuery<>(ParseTopic.class).whereEqualTo("nl", tag).getFirst();
        Backend.followTopic(me, topic);

        FollowTagsActivity activity = Robolectric.buildActivity(FollowTagsActivity.class,
                new Intent().putExtra("user_id_key", me.getObjectId())).setup().get();
        assertEquals("Topics", ((TextView) activity.findViewById(R.id.titleTxt)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("following", button(list));

        ParseQuery<FollowTopic> rows = new ParseQuery<>(FollowTopic.class).whereEqualTo("f", me).whereEqualTo("t", topic);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.followingStatusBtn).performClick();
        Backend.waitFor(() -> "follow".equals(button(list)) && rows.count() == 0);
        // The holder is looked up again rather than reusing row, so the click lands on whatever
        // holder is bound to position 0 after the rebind.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.followingStatusBtn).performClick();
        Backend.waitFor(() -> "following".equals(button(list)) && rows.count() == 1);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The extra under topic_id_key is a Topic parcel, not an id string, so its id is compared.
        assertEquals(topic.getObjectId(), ((Topic) next.getParcelableExtra("topic_id_key")).getObjectId());
    }

    @Test
    public void noUserClosesTheScreen() throws Exception {
        Backend.signUp("reader");
        FollowTagsActivity activity = Robolectric.buildActivity(FollowTagsActivity.class,
                new Intent().putExtra("user_id_key", "")).setup().get();
        assertTrue(activity.isFinishing());
    }
}
