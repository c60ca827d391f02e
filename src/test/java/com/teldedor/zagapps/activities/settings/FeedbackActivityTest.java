/*
 * Checks FeedbackActivity. The send helper opens the screen with a "type_key" extra, types the
 * message, taps send and drains the main looper. Saved rows are read back from the "Feedback"
 * class, filtered by the current user, so type 1 must be stored as "FEEDBACK" and type 2 as
 * "PROBLEM".
 */
package com.teldedor.zagapps.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Returns the activity so the caller can wait for it to finish, or check that it stayed open.
     */
    private static FeedbackActivity send(int type, String message) {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent().putExtra("type_key", type)).setup().get();
        ((TextView) feedback.findViewById(R.id.feedbackEdit)).setText(message);
        feedback.findViewById(R.id.sendBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return feedback;
    }

    /** Feedback and problem reports are saved with the user and their type, and the user is thanked. */
    @Test
    public void feedbackAndProblemSaved() throws Exception {
        // A new user keeps the query below limited to the rows this test sends.
        Backend.signUp("critic");
        FeedbackActivity feedback = send(1, "Nice app");
        Backend.waitFor(feedback::isFinishing);
        assertEquals("Thank you!", ShadowToast.getTextOfLatestToast());
        FeedbackActivity problem = send(2, "It broke");
        Backend.waitFor(problem::isFinishing);

        // Ordering by createdAt puts the first message sent first, which the index-based asserts
        // rely on.
        List<ParseObject> rows = ParseQuery.getQuery("Feedback").whereEqualTo("user", ParseUser.getCurrentUser())
                .orderByAscending("createdAt").find();
        assertEquals(2, rows.size());
        assertEquals("Nice app", rows.get(0).getString("message"));
        assertEquals("FEEDBACK", rows.get(0).getString("type"));
        assertEquals("It broke", rows.get(1).getString("message"));
        assertEquals("PROBLEM", rows.get(1).getString("type"));
    }

    /** An empty message is refused and nothing is saved. */
    @Test
    public void emptyMessageRefused() throws Exception {
        Backend.signUp("critic");
        // Whitespace only is refused, and its toast is already there after the idle without any
        // wait.
        FeedbackActivity feedback = send(1, "   ");
        assertEquals("Provide you message!", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // A count of zero over the user's rows proves no row was written.
        assertEquals(0, ParseQuery.getQuery("Feedback").whereEqualTo("user", ParseUser.getCurrentUser()).count());
    }
}
