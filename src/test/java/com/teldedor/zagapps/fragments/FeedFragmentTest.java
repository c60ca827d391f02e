/*
 * Exercises the home feed in MainActivity from a signed-in reader's side. It covers cards by
 * question type, paging and pull-to-refresh, voting and taking a vote back, sharing, deleting,
 * reporting, full-screen pictures and the links on a card. The helpers build questions the way the
 * composer would, make a reader follow the author so the author's questions reach the feed, launch
 * the app, and wait until the adapter holds the expected number of cards. Backend.signUp and
 * Backend.logIn change the current Parse user, so the order of those calls decides who asks and
 * who reads. Started activities are read from the application shadow's queue.
 */
package com.teldedor.zagapps.fragments;

import static com.teldedor.zagapps.Backend.click;
import static com.teldedor.zagapps.activities.QuestionDetailsActivityTest.pickMenuItem;
import static com.teldedor.zagapps.activities.QuestionDetailsActivityTest.row;
import static com.teldedor.zagapps.activities.QuestionDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.FollowActivity;
import com.teldedor.zagapps.activities.MainActivity;
import com.teldedor.zagapps.activities.PictureDetailsActivity;
import com.teldedor.zagapps.activities.ProfileActivity;
import com.teldedor.zagapps.activities.TopicDetailsActivity;
import com.teldedor.zagapps.activities.settings.FeedbackActivity;
import com.teldedor.zagapps.customViews.question.QuestionPictureView;
import com.teldedor.zagapps.customViews.question.QuestionTextView;
import com.teldedor.zagapps.customViews.question.QuestionTippingView;
import com.teldedor.zagapps.customViews.question.QuestionUrlView;
import com.teldedor.zagapps.model.hum.Attachment;
import com.teldedor.zagapps.model.hum.Option;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.model.parse.ParseSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home feed and the question cards on it, from the app's start as a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

    /** Builds a question of the signed-in user as the composer does (unsaved). */
    private static ParseQuestion question(int type, String text, String... options) {
        // The author is whoever is current at call time, so a question must be built after its
        // intended author is signed up or logged in.
        ParseQuestion q = new ParseQuestion();
        q.setAuthor(ParseUser.getCurrentUser());
        q.setType(type);
        q.setQuestion(text);
        List<Option> list = new ArrayList<>();
        // Option ids start at 1, and only types 2 and 3 get a picture name per option. For
        // example, question(2, "Which hat?", "Red", "Blue") gives (1, "Red", "pic0.jpg") and (2,
        // "Blue", "pic1.jpg"), which is why the pager test expects pic1.jpg on page 1.
        for (int i = 0; i < options.length; i++) {
            list.add(new Option(i + 1, options[i], type == 2 || type == 3 ? "pic" + i + ".jpg" : null));
        }
        q.setOptions(list);
        return q;
    }

    private static ParseQuestion ask(int type, String text, String... options) throws Exception {
        // Saved with the current user as author, like question() itself.
        ParseQuestion q = question(type, text, options);
        q.save();
        return q;
    }

    /** Signs up a reader who follows the given author. */
    private static ExtendedParseUser follower(ExtendedParseUser author) throws Exception {
        // Signing up makes the reader the current user, so calling this last means the feed opens
        // as the reader.
        ExtendedParseUser me = Backend.signUp("reader");
        Backend.follow(me, author);
        return me;
    }

    /** Launches the app and waits until the feed shows the given number of cards. */
    private static RecyclerView feed(int cards) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The wait is for an exact count, so too many cards keeps it waiting just as too few does.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == cards);
        return list;
    }

    private static TextView option(View card, int index) {
        // Returns the votes text of the option at this index; it stays hidden until the card has a
        // vote.
        return ((ViewGroup) card.findViewById(R.id.options)).getChildAt(index).findViewById(R.id.votesTxt);
    }

    /** Opens the card's "more" menu and picks the item with this title. */
    private static void choose(View card, String title) {
        click(card.findViewById(R.id.moreIcon));
        pickMenuItem(title);
    }

    private static Intent next() {
        // Reads from the application's shadow, so activity starts made from any context are seen,
        // not only those from MainActivity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ParseQuestion fetch(ParseQuestion q) throws Exception {
        // Reads a new copy from the server by id, so the assertions see server-side counts rather
        // than the local object.
        return ParseQuery.getQuery(ParseQuestion.class).get(q.getObjectId());
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as posted click handlers and rebinds.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each question type gets its own card, with author, time, text, options and counts; the rival opens its profile. */
    @Test
    public void cardsShowEachQuestionByItsType() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ExtendedParseUser rival = Backend.signUp("rival");
        // Logs back in as the author, because the rival's signup left the rival current.
        Backend.logIn(bob);
        ask(1, "Tea or coffee?", "Tea", "Coffee");
        ask(2, "Which hat?", "Red", "Blue");
        // Built unsaved so the rival and the sticker are both set before the single save.
        ParseQuestion vs = question(3, "Who wins?", "Me", "Him");
        vs.setRival(rival);
        ParseSticker sticker = new ParseSticker();
        sticker.put("name", "fire");
        sticker.put("image", new ParseFile("fire.png", new byte[] {1, 2, 3}));
        vs.setSticker(sticker);
        vs.save();
        ParseQuestion url = question(4, "Good read?", "Yes", "No");
        url.setAttachments(Arrays.asList(new Attachment(3, "https://news.example/a", "https://news.example/a.jpg", "A title", "A text")));
        url.save();
        // The follower signs up last, so the feed opens as the reader.
        follower(bob);

        RecyclerView list = feed(4);
        // Cards come newest first, so the expected view classes and texts are in reverse order of
        // asking: the URL question, asked last, is row 0.
        Class<?>[] kinds = {QuestionUrlView.class, QuestionTippingView.class, QuestionPictureView.class, QuestionTextView.class};
        String[] texts = {"Good read?", "Who wins?", "Which hat?", "Tea or coffee?"};
        for (int i = 0; i < 4; i++) {
            View card = row(list, i);
            assertEquals(kinds[i], card.getClass());
            assertEquals(bob.getUsername(), text(card, R.id.authorNameTxt));
            // A question that was just asked shows "Now", and a question with no shares shows an
            // empty share count.
            assertEquals("Now", text(card, R.id.timeTxt));
            assertEquals(texts[i], text(card, R.id.questionTxt));
            assertEquals("", text(card, R.id.sharesCountTxt));
        }
        View urlCard = row(list, 0);
        assertEquals("A title", text(urlCard, R.id.titleAttachmentTxt));
        assertEquals("Yes", text(((ViewGroup) urlCard.findViewById(R.id.options)).getChildAt(0), R.id.optionTxt));
        View vsCard = row(list, 1);
        assertEquals(rival.getUsername(), text(vsCard, R.id.opponentNameTxt));
        // The rival's name starts ProfileActivity with the rival as a User parcel under
        // "user_key".
        vsCard.findViewById(R.id.opponentNameTxt).performClick();
        Intent rivalProfile = next();
        assertEquals(ProfileActivity.class.getName(), rivalProfile.getComponent().getClassName());
        assertEquals(rival.getObjectId(), rivalProfile.<User>getParcelableExtra("user_key").getObjectId());
        // voteTwoDescTxt holds the second option's text on both the rival card and the picture
        // card.
        assertEquals("Him", text(vsCard, R.id.voteTwoDescTxt));
        assertEquals("Blue", text(row(list, 2), R.id.voteTwoDescTxt));
    }

    /** Pages of 30 load as the list nears its end, a pull reloads the first page, the tab scrolls up. */
    @Test
    public void feedPagesOnScrollAndRefreshesOnPull() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        List<ParseObject> many = new ArrayList<>();
        // Thirty-one questions is one more than a page of 30, so the first load shows 30 and the
        // next page adds exactly one.
        for (int i = 0; i < 31; i++) {
            many.add(question(1, "Question " + i, "Yes", "No"));
        }
        ParseObject.saveAll(many);
        follower(bob);

        RecyclerView list = feed(30);
        // Scrolling to the last row and then 10 more pixels brings the list to its end, which
        // starts loading the next page.
        list.scrollToPosition(29);
        list.scrollBy(0, 10);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 31);

        // A new question is asked as the author and the reader is logged back in, so the refresh
        // must fetch it from the server.
        ParseUser me = ParseUser.getCurrentUser();
        Backend.logIn(bob);
        ask(1, "Fresh one", "Yes", "No");
        Backend.logIn(me);
        // The list goes back to the top and the looper is idled before the pull, because a swipe
        // layout only starts a refresh when its child cannot scroll up.
        list.scrollToPosition(0);
        idle();
        pull((SwipeRefreshLayout) list.getParent());
        // A refresh loads only the first page: 32 questions now exist, but the count drops back to
        // 30 with the new one first.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 30);
        assertEquals("Fresh one", text(row(list, 0), R.id.questionTxt));

        list.scrollToPosition(20);
        idle();
        ((ViewGroup) list.getRootView().findViewById(R.id.tab)).findViewWithTag(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Backend.waitFor(() -> ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 0);
    }

    /** A vote shows the shares at once and is counted on the server; "Delete vote" takes it back. */
    @Test
    public void voteAndTakeItBack() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ParseQuestion q = ask(1, "Tea or coffee?", "Tea", "Coffee");
        follower(bob);

        RecyclerView list = feed(1);
        assertEquals(View.GONE, option(row(list, 0), 0).getVisibility());
        ((ViewGroup) row(list, 0).findViewById(R.id.options)).getChildAt(0).performClick();
        assertEquals("100%", option(row(list, 0), 0).getText().toString());
        assertEquals("0%", option(row(list, 0), 1).getText().toString());
        // The server total is polled until the vote lands; the first option, vote id 1, then holds
        // that one vote.
        Backend.waitFor(() -> fetch(q).getTotal() == 1);
        assertEquals(1, fetch(q).getOptions().get(0).votes);

        // After "Delete vote" the percentages are hidden again on the card, and the server total
        // returns to 0.
        choose(row(list, 0), "Delete vote");
        assertEquals(View.GONE, option(row(list, 0), 0).getVisibility());
        Backend.waitFor(() -> fetch(q).getTotal() == 0);
        assertEquals(0, fetch(q).getOptions().get(0).votes);
    }

    /** On a voted card a tap lists the option's voters instead of voting a second time. */
    @Test
    public void votedCardListsVotersInsteadOfVotingAgain() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ParseQuestion q = ask(1, "Tea or coffee?", "Tea", "Coffee");
        ExtendedParseUser me = follower(bob);

        RecyclerView list = feed(1);
        ViewGroup options = row(list, 0).findViewById(R.id.options);
        options.getChildAt(0).performClick();
        Backend.waitFor(() -> fetch(q).getTotal() == 1);
        // Once the first vote has landed, a tap on the other option opens its voter list instead
        // of casting a vote.
        options.getChildAt(1).performClick();
        Intent voters = next();
        assertEquals(FollowActivity.class.getName(), voters.getComponent().getClassName());
        assertEquals(3, voters.getIntExtra("type_key", 0));
        // The vote id is the option's id, which starts at 1, so the second option sends 2 along
        // with its text.
        assertEquals(2, voters.getIntExtra("vote_id_key", 0));
        assertEquals("Coffee", voters.getStringExtra("option_value_key"));
        // The server still shows a single vote, with none on the second option.
        assertEquals(1, fetch(q).getTotal());
        assertEquals(0, fetch(q).getOptions().get(1).votes);

        // A tap on the option that was voted lists its voters, and the reader is the only one.
        options.getChildAt(0).performClick();
        RecyclerView users = Robolectric.buildActivity(FollowActivity.class, next()).setup().get().findViewById(R.id.recyclerView);
        Backend.waitFor(() -> users.getAdapter().getItemCount() == 1);
        assertEquals(me.getUsername(), text(users.findViewHolderForAdapterPosition(0).itemView, R.id.userNameTxt));
    }

    /** Sharing counts at once and on the server, lists the sharer, and unsharing asks first. */
    @Test
    public void shareListSharersAndUnshare() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ParseQuestion q = ask(1, "Tea or coffee?", "Tea", "Coffee");
        ExtendedParseUser me = follower(bob);

        RecyclerView list = feed(1);
        // The card shows the count "1" as soon as the share is tapped, before the server count is
        // polled.
        click(row(list, 0).findViewById(R.id.sharesContainer));
        assertEquals("1", text(row(list, 0), R.id.sharesCountTxt));
        Backend.waitFor(() -> fetch(q).getSharesCount() == 1);

        // The "shared from" text opens the sharer list, a FollowActivity.
        row(list, 0).findViewById(R.id.sharedFromText).performClick();
        Intent sharers = next();
        assertEquals(4, sharers.getIntExtra("type_key", 0));
        RecyclerView users = Robolectric.buildActivity(FollowActivity.class, sharers).setup().get().findViewById(R.id.recyclerView);
        Backend.waitFor(() -> users.getAdapter().getItemCount() == 1);
        assertEquals(me.getUsername(), text(users.findViewHolderForAdapterPosition(0).itemView, R.id.userNameTxt));

        // A second tap on the shares container unshares only after the confirm dialog's positive
        // button is pressed.
        row(list, 0).findViewById(R.id.sharesContainer).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's click handler and the card update before the count is read.
        idle();
        assertEquals("", text(row(list, 0), R.id.sharesCountTxt));
        Backend.waitFor(() -> fetch(q).getSharesCount() == 0);
    }

    /** The author deletes a question from its card: the card goes, and so does the question. */
    @Test
    public void deleteOwnQuestion() throws Exception {
        // Here the author is also the reader: their own question is in their feed without any
        // follow.
        Backend.signUp("author");
        ParseQuestion q = ask(1, "Keep or drop?", "Keep", "Drop");

        RecyclerView list = feed(1);
        choose(row(list, 0), "Delete question");
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Counting by objectId on the server proves the question is deleted there, not only
        // removed from the list.
        assertEquals(0, ParseQuery.getQuery(ParseQuestion.class).whereEqualTo("objectId", q.getObjectId()).count());
    }

    /** "Inappropriate content" opens the report screen, which saves a Feedback row for the question. */
    @Test
    public void reportQuestion() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ParseQuestion q = ask(1, "Tea or coffee?", "Tea", "Coffee");
        follower(bob);

        RecyclerView list = feed(1);
        choose(row(list, 0), "Inappropriate content");
        Intent report = next();
        assertEquals(3, report.getIntExtra("type_key", 0));
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class, report).setup().get();
        ((TextView) screen.findViewById(R.id.feedbackEdit)).setText("Spam");
        screen.findViewById(R.id.sendBtn).performClick();
        // The Feedback row is read only once the screen is finishing; its type is stored as the
        // string INAPPROPRIATE_CONTENT, linked to the question.
        Backend.waitFor(screen::isFinishing);
        ParseObject row = ParseQuery.getQuery("Feedback").whereEqualTo("question", q).getFirst();
        assertEquals("INAPPROPRIATE_CONTENT", row.getString("type"));
    }

    /** A picture opens full screen on its own page of the pager of the card's pictures. */
    @Test
    public void pictureOpensFullScreen() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ask(2, "Which hat?", "Red", "Blue");
        follower(bob);

        RecyclerView list = feed(1);
        // Tapping the second picture opens the pager on index 1, holding both of the card's
        // pictures.
        row(list, 0).findViewById(R.id.pictureTwo).performClick();
        Intent pictures = next();
        PictureDetailsActivity screen = Robolectric.buildActivity(PictureDetailsActivity.class, pictures).setup().get();
        ViewPager pager = screen.findViewById(R.id.pagerView);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // A rightward swipe moves back one page, to index 0.
        swipeRight(pager);
        assertEquals(0, pager.getCurrentItem());
        // The picture URIs travel as a parcelable list under ".PictureDetailsActivity.uris"; page
        // 1's last segment is the name question() gave the second option.
        assertEquals("pic1.jpg", pictures.getExtras().<Uri>getParcelableArrayList(".PictureDetailsActivity.uris").get(1).getLastPathSegment());
    }

    /**
     * A link preview opens its URL (a tap where no app takes it opens nothing), the author's name
     * the profile, #tags and @mentions their screens.
     */
    @Test
    public void cardLinksOpenTheirTargets() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ExtendedParseUser rival = Backend.signUp("rival");
        Backend.logIn(bob);
        // The text carries one hashtag and one mention of the rival, so the text view gets two URL
        // spans.
        ParseQuestion url = question(4, "Good #read for @" + rival.getUsername() + "?", "Yes", "No");
        url.setAttachments(Arrays.asList(new Attachment(3, "https://news.example/a", "https://news.example/a.jpg", "A title", "A text")));
        url.save();
        follower(bob);

        RecyclerView list = feed(1);
        View card = row(list, 0);
        // With activity checking on, the link's ACTION_VIEW intent resolves to no activity, so the
        // card must handle the failed start without failing the test. Checking is then turned off
        // so the next tap is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        card.findViewById(R.id.attachmentsContainer).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        idle();
        card.findViewById(R.id.attachmentsContainer).performClick();
        Intent link = next();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Uri.parse("https://news.example/a"), link.getData());

        card.findViewById(R.id.authorNameTxt).performClick();
        Intent profile = next();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.getObjectId(), profile.<User>getParcelableExtra("user_key").getObjectId());

        TextView text = card.findViewById(R.id.questionTxt);
        // The spans are expected in text order, the tag first and then the mention, to match the
        // targets array.
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals(2, links.length);
        Class<?>[] targets = {TopicDetailsActivity.class, ProfileActivity.class};
        for (int i = 0; i < 2; i++) {
            // Each span starts an intent that is checked by resolving it through the package
            // manager, so the assertion names the activity the manifest maps it to.
            links[i].onClick(text);
            Intent deepLink = next();
            assertEquals(targets[i].getName(), RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(deepLink, 0).activityInfo.name);
        }
    }

    private static void swipeRight(View view) {
        // The swipe is a down at x=20, a move every 20 px to x=300 timed at x/2 ms (so x=300 is at
        // 150 ms), and an up at 160 ms: a quick 280 px rightward fling.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 200, 0));
        for (int x = 40; x <= 300; x += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + x / 2, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 160, MotionEvent.ACTION_UP, 300, 200, 0));
        idle();
    }

    /**
     * Pulls the list down. Robolectric does not run the spinner's view animation, whose end starts
     * the refresh, so that end is played here.
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // The pull starts at y=50 and moves in 30 px steps to y=650, a 600 px drag released at 700
        // ms.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        for (int y = 60; y <= 650; y += 30) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 650, 0));
        // Refreshing after release shows the drag went past the trigger distance.
        assertTrue(swipe.isRefreshing());
        // onAnimationEnd is protected on View, so reflection calls it on each ImageView child, the
        // spinner, to play the end that starts the refresh.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i) instanceof ImageView) {
                end.invoke(swipe.getChildAt(i));
            }
        }
    }
}
