/*
 * Drives QuestionDetailsActivity under Robolectric against the backend reached through Backend:
 * opening by link or by id, the redirect to sign-in, missing questions, writing comments with
 * completion, deleting comments or the question, and the header being replaced over EventBus. Each
 * test first builds its data with Backend calls. Every signUp leaves the new user signed in, so
 * the asks and cloud calls after it act as that user until the next signUp or logIn. The list
 * holds the question at position 0 with its comments after it, so every expected item count is one
 * more than the number of comments. Loading is asynchronous, so the tests wait with
 * Backend.waitFor rather than idling once.
 */
package com.teldedor.zagapps.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.parse.ParseUser;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.customViews.HumMultiAutoCompleteEditText;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.wrappers.QuestionWrapper;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuestionDetailsActivityTest {

    /**
     * setup runs the activity through create, start, resume and visible, so its views exist and
     * its loading has begun when this returns.
     */
    static QuestionDetailsActivity open(Intent intent) {
        return Robolectric.buildActivity(QuestionDetailsActivity.class, intent).setup().get();
    }

    /**
     * The plain way in, with the id as an extra, as opposed to the view link used in the first
     * test.
     */
    static Intent details(String questionId) {
        return new Intent(RuntimeEnvironment.getApplication(), QuestionDetailsActivity.class)
                .putExtra(QuestionDetailsActivity.questionIdKey, questionId);
    }

    /** The row at position, laid out. */
    public static View row(RecyclerView list, int position) {
        // Scrolling alone only requests a layout; idling the main looper runs it, so the row has a
        // view holder bound before it is looked up.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // Throws a NullPointerException if the position is still not laid out, for example if it
        // is past the adapter's count.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks the item of the popup menu on screen that has this title. */
    public static void pickMenuItem(String title) {
        // Takes the most recent popup the application showed and treats its content as the
        // ListView of menu entries.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView();
        // Every entry whose text matches is clicked; if none matches nothing happens here, and the
        // test fails later, when it waits or asserts.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (items.getAdapter().getItem(i).toString().equals(title)) {
                items.performItemClick(null, i, i);
            }
        }
        // Lets the click's handlers and any work they post run before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A link /question/<id> opens the question at the top with its comments below. */
    @Test
    public void linkShowsQuestionAndComments() throws Exception {
        Backend.signUp("asker");
        ParseQuestion q = Backend.ask("Tea or coffee?", Collections.emptyList(), Collections.emptyList());
        ExtendedParseUser bob = Backend.signUp("bob");
        // Runs as bob, the last user to sign up, so bob's name is expected on the comment row.
        Backend.cloud("createComment", "questionId", q.getObjectId(), "comment", "tea for me", "mentions", Collections.emptyList());

        // The id is the last path segment of a view link, the way a shared link reaches the
        // screen.
        QuestionDetailsActivity a = open(new Intent(Intent.ACTION_VIEW,
                Uri.parse("exampleapp://app.example/question/" + q.getObjectId())));
        RecyclerView list = a.findViewById(R.id.commentsRecyclerView);
        // Two items: the question header plus bob's one comment.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("Tea or coffee?", text(row(list, 0), R.id.questionTxt));
        assertEquals(bob.getUsername(), text(row(list, 1), R.id.userNameTxt));
        assertEquals("tea for me", text(row(list, 1), R.id.commentTxt));
        assertTrue(a.findViewById(R.id.addCommentLayout).isShown());
    }

    /** Signed out, the question goes to the sign-in screen, which opens it once signed in. */
    @Test
    public void signedOutGoesToSignIn() throws Exception {
        Backend.signUp("asker");
        ParseQuestion q = Backend.ask("Red or blue?", Collections.emptyList(), Collections.emptyList());
        // With no current user, the screen must send the visitor to sign in.
        ParseUser.logOut();
        QuestionDetailsActivity a = open(details(q.getObjectId()));
        // Already started during setup, so no wait is needed before reading it.
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The id travels on to the sign-in screen so it can open the question after signing in.
        assertEquals(q.getObjectId(), login.getStringExtra(QuestionDetailsActivity.questionIdKey));
        assertTrue(a.isFinishing());
    }

    /** A deleted question, or none named, shows its message and goes back. */
    @Test
    public void missingQuestionShowsMessageAndGoesBack() throws Exception {
        Backend.signUp("asker");
        ParseQuestion q = Backend.ask("Gone soon?", Collections.emptyList(), Collections.emptyList());
        // Deleted while the asker is still the current user.
        Backend.cloud("deleteQuestion", "questionId", q.getObjectId());
        QuestionDetailsActivity a = open(details(q.getObjectId()));
        // The lookup that finds the question gone is asynchronous, so the screen only finishes
        // later.
        Backend.waitFor(a::isFinishing);
        assertEquals("Inactive question OR deleted by author.", ShadowToast.getTextOfLatestToast());

        // Clears the earlier toast, so the check below can only pass on a toast from the second
        // screen.
        ShadowToast.reset();
        // No id at all: this screen finishes during setup itself, so no wait is needed below.
        QuestionDetailsActivity none = open(new Intent(RuntimeEnvironment.getApplication(), QuestionDetailsActivity.class));
        assertTrue(none.isFinishing());
        assertEquals("Inactive question OR deleted by author.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Typing @ and # offers matching people and topics; the comment sent shows below the question,
     * whose comment count goes up.
     */
    @Test
    public void writesCommentWithCompletion() throws Exception {
        // A hash sign, two random lowercase letters, then "tea", for example "#qxtea", so the
        // topic offered comes from this run's question.
        String tag = "#" + (char) ('a' + (int) (Math.random() * 26)) + (char) ('a' + (int) (Math.random() * 26)) + "tea";
        // Signs up before the asker, so the asker is the current user when the question is asked
        // and the screen opens.
        ExtendedParseUser friend = Backend.signUp("m");
        Backend.signUp("asker");
        ParseQuestion q = Backend.ask("Green or black " + tag + "?", Collections.singletonList(tag), Collections.emptyList());
        QuestionDetailsActivity a = open(details(q.getObjectId()));
        RecyclerView list = a.findViewById(R.id.commentsRecyclerView);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);

        HumMultiAutoCompleteEditText edit = a.findViewById(R.id.commentEdit);
        // The list offered filters by what is typed next (past the length that asks the backend
        // again), as a keyboard would type it.
        edit.setText("ask @" + friend.getUsername().substring(0, 3));
        // Three characters after @ are enough for the popup to show.
        Backend.waitFor(edit::isPopupShowing);
        // Appends characters 3 and 4 as keystrokes would, so the shown list filters instead of
        // starting over; the username must have at least five characters.
        edit.append(friend.getUsername().substring(3, 5));
        Backend.waitFor(() -> suggestions(edit).contains("@" + friend.getUsername()));
        // Closes the people list, so the next wait only succeeds once the topic list has opened.
        edit.dismissDropDown();
        // Replaces the whole text, leaving the finished mention and the first three characters of
        // the tag, for example "#qx".
        edit.setText("ask @" + friend.getUsername() + " " + tag.substring(0, 3));
        Backend.waitFor(edit::isPopupShowing);
        edit.append(tag.substring(3, 4));
        Backend.waitFor(() -> suggestions(edit).contains(tag));

        edit.setText("ask @" + friend.getUsername() + " " + tag);
        // The box is cleared as soon as the click is handled, which the next line checks with no
        // wait.
        a.findViewById(R.id.sendBtn).performClick();
        assertEquals("", edit.getText().toString());
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("ask @" + friend.getUsername() + " " + tag, text(row(list, 1), R.id.commentTxt));
        // The header's count is refreshed after the comment is saved, so it is waited for rather
        // than asserted at once.
        Backend.waitFor(() -> text(row(list, 0), R.id.commentsTxt).equals("1"));
    }

    /**
     * Collects the text of every entry the completion adapter holds, whether or not it is on
     * screen; the adapter must already be set.
     */
    static List<String> suggestions(HumMultiAutoCompleteEditText edit) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < edit.getAdapter().getCount(); i++) {
            items.add(edit.getAdapter().getItem(i).toString());
        }
        return items;
    }

    /** An empty comment is not sent; the next one is. */
    @Test
    public void emptyCommentIsNotSent() throws Exception {
        Backend.signUp("asker");
        ParseQuestion q = Backend.ask("Sun or rain?", Collections.emptyList(), Collections.emptyList());
        QuestionDetailsActivity a = open(details(q.getObjectId()));
        RecyclerView list = a.findViewById(R.id.commentsRecyclerView);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Clicking with the box empty; the idle below lets any send it started run before the real
        // comment is typed.
        a.findViewById(R.id.sendBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) a.findViewById(R.id.commentEdit)).setText("rain");
        a.findViewById(R.id.sendBtn).performClick();
        // Two rows show only that the second comment arrived; the backend count below proves the
        // empty click stored nothing.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(1, ((List<?>) Backend.cloud("getComments", "questionId", q.getObjectId())).size());
    }

    /** A comment on a question deleted meanwhile is not lost without a word: the error shows. */
    @Test
    public void commentOnDeletedQuestionShowsTheError() throws Exception {
        Backend.signUp("asker");
        ParseQuestion q = Backend.ask("Still there?", Collections.emptyList(), Collections.emptyList());
        QuestionDetailsActivity a = open(details(q.getObjectId()));
        RecyclerView list = a.findViewById(R.id.commentsRecyclerView);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Removes the question on the backend behind the open screen, so saving the comment fails.
        q.delete();
        ((TextView) a.findViewById(R.id.commentEdit)).setText("yes");
        a.findViewById(R.id.sendBtn).performClick();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the backend's own error message.
        assertEquals("Object not found.", ShadowToast.getTextOfLatestToast());
    }

    /** Another question reloaded while this one shows (as after an upload) takes the header's place. */
    @Test
    public void reloadedOtherQuestionReplacesTheHeader() throws Exception {
        Backend.signUp("asker");
        ParseQuestion first = Backend.ask("First?", Collections.emptyList(), Collections.emptyList());
        ParseQuestion second = Backend.ask("Second?", Collections.emptyList(), Collections.emptyList());
        QuestionDetailsActivity a = open(details(first.getObjectId()));
        RecyclerView list = a.findViewById(R.id.commentsRecyclerView);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The posted Question carries only the second question's id, yet the header ends up
        // showing the text stored for it.
        Question reloaded = new Question();
        reloaded.setObjectId(second.getObjectId());
        EventBus.getDefault().post(new QuestionWrapper(reloaded));
        Backend.waitFor(() -> "Second?".equals(text(row(list, 0), R.id.questionTxt)));
        // Still one row, so the header was replaced rather than added.
        assertEquals(1, list.getChildCount());
    }

    /**
     * One's own comment is deleted from its menu; afterwards the avatar of the comment that moved up
     * opens its own author's profile. Another's comment gives no menu.
     */
    @Test
    public void deletesOwnCommentThenAvatarOpensRightProfile() throws Exception {
        Backend.signUp("asker");
        ParseQuestion q = Backend.ask("Cats or dogs?", Collections.emptyList(), Collections.emptyList());
        ExtendedParseUser bob = Backend.signUp("bob");
        Backend.cloud("createComment", "questionId", q.getObjectId(), "comment", "cats", "mentions", Collections.emptyList());
        ExtendedParseUser carol = Backend.signUp("carol");
        Backend.cloud("createComment", "questionId", q.getObjectId(), "comment", "dogs", "mentions", Collections.emptyList());
        Backend.logIn(bob);
        QuestionDetailsActivity a = open(details(q.getObjectId()));
        RecyclerView list = a.findViewById(R.id.commentsRecyclerView);
        // Rows are 0 the question, 1 bob's "cats", 2 carol's "dogs".
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 3);

        // A long click on another user's comment is not handled, so it returns false and opens no
        // menu.
        assertFalse(row(list, 2).performLongClick());
        assertTrue(row(list, 1).performLongClick());
        pickMenuItem("Delete");
        // Confirms the delete in the dialog the menu opened.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Carol's "dogs" has moved up into position 1.
        assertEquals("dogs", text(row(list, 1), R.id.commentTxt));
        // The stored count has dropped from 2 to 1.
        assertEquals(1, ((ParseQuestion) q.fetch()).getCommentsCount());

        // The avatar of the row now at position 1 must open carol's profile, not that of bob, who
        // was there before the delete.
        row(list, 1).findViewById(R.id.personImg).performClick();
        Intent profile = shadowOf(a).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(carol.getObjectId(), ((User) profile.getParcelableExtra("user_key")).getObjectId());
    }

    /** Deleting the question from its own screen while comments show clears the rows, no crash. */
    @Test
    public void deletingQuestionClearsRows() throws Exception {
        ExtendedParseUser alice = Backend.signUp("asker");
        ParseQuestion q = Backend.ask("Keep or delete?", Collections.emptyList(), Collections.emptyList());
        Backend.signUp("bob");
        Backend.cloud("createComment", "questionId", q.getObjectId(), "comment", "keep", "mentions", Collections.emptyList());
        // The asker signs back in, so the question shown is their own.
        Backend.logIn(alice);
        QuestionDetailsActivity a = open(details(q.getObjectId()));
        RecyclerView list = a.findViewById(R.id.commentsRecyclerView);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);

        row(list, 0).findViewById(R.id.moreIcon).performClick();
        pickMenuItem("Delete question");
        // Zero items, the header included, and no child views remain.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, list.getChildCount());
    }
}
