/*
 * Drives the comments screen from two entries. The first is a feed card, with mention and topic
 * completion and the card's refresh after sending. The second opens the screen directly by
 * question id and deletes a comment as the question's author. The row, text, suggestion and menu
 * helpers come from QuestionDetailsActivityTest. Each step reads the screen only after
 * Backend.waitFor is handed a condition on it, as the lists fill from the backend.
 */
package com.teldedor.zagapps.activities;

import static com.teldedor.zagapps.activities.QuestionDetailsActivityTest.pickMenuItem;
import static com.teldedor.zagapps.activities.QuestionDetailsActivityTest.row;
import static com.teldedor.zagapps.activities.QuestionDetailsActivityTest.suggestions;
import static com.teldedor.zagapps.activities.QuestionDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumMultiAutoCompleteEditText;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {

    /**
     * A card's comment button opens the comments; a comment written there with a completed mention
     * and topic shows, and the card in the feed shows the new count and preview.
     */
    @Test
    public void commentFromFeedCardUpdatesCard() throws Exception {
        // The friend's name is typed in two steps, three characters then two, so it must be at
        // least five characters long.
        ExtendedParseUser friend = Backend.signUp("m");
        Backend.signUp("asker");
        // Two random lowercase letters are followed by "sea". A random of 0.0 gives 'a' and 0.99
        // gives 'z' (0.99 * 26 = 25.74, cut to 25), making "#azsea". The typed prefix "#az" and
        // then "s" narrow the topic suggestions.
        String tag = "#" + (char) ('a' + (int) (Math.random() * 26)) + (char) ('a' + (int) (Math.random() * 26)) + "sea";
        ParseQuestion q = Backend.ask("Beach or hills?", Collections.singletonList(tag), Collections.emptyList());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.recyclerView);
        // Row 0 must be this question, not just any card, before its comment count is read.
        Backend.waitFor(() -> feed.getAdapter().getItemCount() > 0
                && text(row(feed, 0), R.id.questionTxt).equals("Beach or hills?"));

        row(feed, 0).findViewById(R.id.commentsTxt).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(q.getObjectId(), intent.getStringExtra("question_id_key"));
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        RecyclerView list = comments.findViewById(R.id.commentsRecyclerView);
        HumMultiAutoCompleteEditText edit = comments.findViewById(R.id.commentEdit);
        edit.setText("hills @" + friend.getUsername().substring(0, 3));
        Backend.waitFor(edit::isPopupShowing);
        edit.append(friend.getUsername().substring(3, 5));
        Backend.waitFor(() -> suggestions(edit).contains("@" + friend.getUsername()));
        // Closing the mention list first means the next isPopupShowing is true only once the topic
        // list opens.
        edit.dismissDropDown();
        edit.setText("hills @" + friend.getUsername() + " " + tag.substring(0, 3));
        Backend.waitFor(edit::isPopupShowing);
        edit.append(tag.substring(3, 4));
        Backend.waitFor(() -> suggestions(edit).contains(tag));
        // The whole text is set at once, with the completed mention and tag, so the comment sent
        // does not depend on picking a suggestion.
        edit.setText("hills @" + friend.getUsername() + " " + tag);
        comments.findViewById(R.id.sendBtn).performClick();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("hills @" + friend.getUsername() + " " + tag, text(row(list, 0), R.id.commentTxt));

        // The feed screen stays built behind the comments screen, so its first card is read again
        // for the new count.
        Backend.waitFor(() -> text(row(feed, 0), R.id.commentsTxt).equals("1"));
        assertTrue(row(feed, 0).findViewById(R.id.commentsView).isShown());
        assertEquals("View 1 comment", text(row(feed, 0), R.id.viewAllCommentsTxt));
    }

    /**
     * The question's author deletes another's comment from its menu; the avatar of the comment that
     * moved up then opens its own author's profile.
     */
    @Test
    public void questionAuthorDeletesCommentThenAvatarOpensRightProfile() throws Exception {
        ExtendedParseUser alice = Backend.signUp("asker");
        ParseQuestion q = Backend.ask("Left or right?", Collections.emptyList(), Collections.emptyList());
        Backend.signUp("bob");
        // Each createComment follows its author's sign-up: bob writes "left", then carol writes
        // "right". Alice is signed in again so the screen opens as the question's author.
        Backend.cloud("createComment", "questionId", q.getObjectId(), "comment", "left", "mentions", Collections.emptyList());
        ExtendedParseUser carol = Backend.signUp("carol");
        Backend.cloud("createComment", "questionId", q.getObjectId(), "comment", "right", "mentions", Collections.emptyList());
        Backend.logIn(alice);
        CommentsActivity a = Robolectric.buildActivity(CommentsActivity.class,
                new Intent().putExtra("question_id_key", q.getObjectId())).setup().get();
        RecyclerView list = a.findViewById(R.id.commentsRecyclerView);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Row 0 is bob's "left", since only "right" remains after the delete. performLongClick
        // returns true only if the long click was handled.
        assertTrue(row(list, 0).performLongClick());
        pickMenuItem("Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("right", text(row(list, 0), R.id.commentTxt));
        // fetch reloads the question, so the count checked is the stored one: two comments less
        // the deleted one.
        assertEquals(1, ((ParseQuestion) q.fetch()).getCommentsCount());

        // Carol's comment now sits at position 0, and the profile it opens must be hers, not bob's
        // from the row it replaced.
        row(list, 0).findViewById(R.id.userNameTxt).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(carol.getObjectId(), ((User) profile.getParcelableExtra("user_key")).getObjectId());
    }
}
