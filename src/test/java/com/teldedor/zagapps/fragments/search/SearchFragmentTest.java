/*
 * Checks the search tab's three pages (questions, people and topics): what a typed query lists,
 * how rows follow and unfollow, and which screen a tapped row opens. A Backend.Events listener,
 * registered before each test and unregistered after it, records the wrappers the app posts. The
 * posted helpers return the most recent one for a given object id, so the tests can read the
 * counts the app received back. openSearch stores the activity and pager in fields and returns a
 * list that has already loaded at least one row. The last test binds the two adapters directly to
 * check that reused row views do not keep an earlier picture.
 */
package com.teldedor.zagapps.fragments.search;

import static com.teldedor.zagapps.activities.QuestionDetailsActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.MainActivity;
import com.teldedor.zagapps.activities.ProfileActivity;
import com.teldedor.zagapps.activities.QuestionDetailsActivity;
import com.teldedor.zagapps.activities.SyncFriendsActivity;
import com.teldedor.zagapps.activities.TopicDetailsActivity;
import com.teldedor.zagapps.adapters.search.SearchHumsAdapter;
import com.teldedor.zagapps.adapters.search.SearchPeopleAdapter;
import com.teldedor.zagapps.model.Follow;
import com.teldedor.zagapps.model.hum.Attachment;
import com.teldedor.zagapps.model.hum.Option;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.hum.Topic;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.model.parse.ParseTopic;
import com.teldedor.zagapps.wrappers.TopicWrapper;
import com.teldedor.zagapps.wrappers.UserWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    /**
     * Per-instance, so each test reads only the events posted during its own run.
     */
    private final Backend.Events events = new Backend.Events();
    private MainActivity main;
    private ViewPager pages;

    @Before
    public void watchEvents() {
        events.register();
    }

    @After
    public void stopWatching() {
        // Unregistering keeps this test's listener from receiving events after the test ends.
        events.unregister();
    }

    /** Opens the app, signed in, on the search tab's page 0 (hums), 1 (people) or 2 (topics). */
    private RecyclerView openSearch(int page) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(1).getCustomView().performClick();
        // The search pager is inflated only after the tab click is handled, so it can be null
        // until this wait ends.
        Backend.waitFor(() -> main.findViewById(R.id.searchViewPager) != null);
        pages = main.findViewById(R.id.searchViewPager);
        if (page > 0) {
            ((TabLayout) ((View) pages.getParent()).findViewById(R.id.tabLayout)).getTabAt(page).select();
        }
        RecyclerView list = ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(page).getView().findViewById(R.id.recyclerView);
        // Waiting for a non-empty list means every test must first create something the empty
        // search shows. Otherwise this wait never ends.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only
        // visible positions may be passed.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The last refreshed copy of this user the app posted, or null. */
    private User posted(ParseUser user) {
        // Matching on objectId picks out this user among the posted wrappers. Because the last
        // match wins, the newest state is returned.
        UserWrapper wrapper = events.last(UserWrapper.class, w -> w.getUser().getObjectId().equals(user.getObjectId()));
        return wrapper == null ? null : wrapper.getUser();
    }

    /** The last refreshed copy of this topic the app posted, or null. */
    private Topic posted(ParseTopic topic) {
        TopicWrapper wrapper = events.last(TopicWrapper.class, w -> w.getTopic().getObjectId().equals(topic.getObjectId()));
        return wrapper == null ? null : wrapper.getTopic();
    }

    @Test
    public void searchQuestionsAndOpenOne() throws Exception {
        Backend.signUp("seeker");
        // The nanoTime suffix makes the word unique, so the search matches exactly the one
        // question asked here.
        String word = "quokka" + System.nanoTime();
        ParseQuestion asked = Backend.ask("Is a " + word + " cute?", Collections.<String>emptyList(), Collections.<String>emptyList());
        RecyclerView hums = openSearch(0);
        // The empty search lists recent questions in two columns, the right one within the screen.
        Backend.waitFor(() -> hums.getChildCount() > 1);
        // Two children prove there are two columns. The second one's right edge must not pass the
        // list's width.
        assertTrue(hums.getChildAt(1).getRight() <= hums.getWidth());

        ((EditText) main.findViewById(R.id.searchEdit)).setText(word);
        Backend.waitFor(() -> hums.getAdapter().getItemCount() == 1);
        row(hums, 0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QuestionDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(asked.getObjectId(), next.getStringExtra(QuestionDetailsActivity.questionIdKey));
    }

    @Test
    public void searchPeopleFollowUnfollowAndOpenProfile() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ExtendedParseUser me = Backend.signUp("fan");
        RecyclerView people = openSearch(1);
        ((EditText) main.findViewById(R.id.searchEdit)).setText(bob.getUsername());
        Backend.waitFor(() -> people.getAdapter().getItemCount() == 1);
        assertEquals(bob.getUsername(), text(row(people, 0), R.id.userNameTxt));
        assertEquals("follow", text(row(people, 0), R.id.followingStatusBtn));

        // Both ends come back refreshed, with their new counts, for the rows and profiles to show.
        row(people, 0).findViewById(R.id.followingStatusBtn).performClick();
        // A follow posts both users: bob with the follow flag and follower count, and me with the
        // following count. The wait covers both, since they may arrive in either order.
        Backend.waitFor(() -> posted(bob) != null && posted(bob).isFollowing() && posted(me) != null);
        assertEquals(1, posted(bob).getFollowersCount());
        assertEquals(1, posted(me).getFollowingCount());
        assertEquals("following", text(row(people, 0), R.id.followingStatusBtn));

        row(people, 0).findViewById(R.id.followingStatusBtn).performClick();
        Backend.waitFor(() -> !posted(bob).isFollowing() && posted(me).getFollowingCount() == 0);
        assertEquals(0, posted(bob).getFollowersCount());
        // "f" holds the follower. No Follow row from me may remain after the unfollow.
        assertEquals(0, new ParseQuery<>(Follow.class).whereEqualTo("f", me).count());
        assertEquals("follow", text(row(people, 0), R.id.followingStatusBtn));

        row(people, 0).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen gets the whole User as a parcel, not just an id.
        assertEquals(bob.getObjectId(), ((User) profile.getParcelableExtra("user_key")).getObjectId());

        main.findViewById(R.id.findYourFriends).performClick();
        Intent friends = shadowOf(main).getNextStartedActivity();
        assertEquals(SyncFriendsActivity.class.getName(), friends.getComponent().getClassName());
        // Building the activity from the recorded intent checks that it starts with the extras it
        // is given.
        Robolectric.buildActivity(SyncFriendsActivity.class, friends).setup();
    }

    /**
     * Rows can be stale: following one already followed keeps a single Follow row, and unfollowing
     * one not followed deletes nothing and breaks nothing.
     */
    @Test
    public void followingTwiceOrUnfollowingNobodyKeepsOneFollowRow() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ExtendedParseUser me = Backend.signUp("fan");
        RecyclerView people = openSearch(1);
        ((EditText) main.findViewById(R.id.searchEdit)).setText(bob.getUsername());
        Backend.waitFor(() -> people.getAdapter().getItemCount() == 1);
        // The follow is made outside the UI, so the row still says "follow" and the next tap tries
        // to follow a second time.
        Follow elsewhere = Backend.follow(me, bob);
        ParseQuery<Follow> rows = new ParseQuery<>(Follow.class).whereEqualTo("f", me).whereEqualTo("t", bob);

        row(people, 0).findViewById(R.id.followingStatusBtn).performClick();
        // The app logs "failed followUser" when the duplicate follow fails. That log is the test's
        // sign that the attempt is over.
        Backend.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> "failed followUser".equals(l.msg)));
        assertEquals(1, rows.count());
        assertEquals(1, ((ExtendedParseUser) bob.fetch()).getFollowersCount());

        // With the outside row deleted, the next tap unfollows someone who is no longer followed.
        // The row must still end up showing "follow".
        elsewhere.delete();
        row(people, 0).findViewById(R.id.followingStatusBtn).performClick();
        Backend.waitFor(() -> "follow".equals(text(row(people, 0), R.id.followingStatusBtn)));
        // A normal follow afterwards must leave exactly one row and a follower count of 1.
        row(people, 0).findViewById(R.id.followingStatusBtn).performClick();
        Backend.waitFor(() -> posted(bob) != null && posted(bob).isFollowing());
        assertEquals(1, posted(bob).getFollowersCount());
        assertEquals(1, rows.count());
    }

    @Test
    public void searchTopicsFollowUnfollowAndOpenOne() throws Exception {
        ExtendedParseUser me = Backend.signUp("tagger");
        String tag = "#t" + System.nanoTime();
        Backend.ask("Anyone into " + tag + "?", Collections.singletonList(tag), Collections.<String>emptyList());
        ParseTopic topic = new ParseQuery<>(ParseTopic.class).whereEqualTo("nl", tag).getFirst();
        RecyclerView topics = openSearch(2);
        ((EditText) main.findViewById(R.id.searchEdit)).setText(tag.substring(1));
        Backend.waitFor(() -> topics.getAdapter().getItemCount() == 1);
        assertEquals(tag, text(row(topics, 0), R.id.nameTxt));
        // The topic was used by the one question asked above, so its count is 1.
        assertEquals("1 hums", text(row(topics, 0), R.id.questionsTxt));

        row(topics, 0).findViewById(R.id.followingStatusBtn).performClick();
        Backend.waitFor(() -> posted(topic) != null && posted(topic).isFollowing() && posted(me) != null);
        assertEquals(1, posted(topic).getFollowersCount());
        assertEquals(1, posted(me).getTopicsCount());
        assertEquals("following", text(row(topics, 0), R.id.followingStatusBtn));
        row(topics, 0).findViewById(R.id.followingStatusBtn).performClick();
        Backend.waitFor(() -> !posted(topic).isFollowing() && posted(me).getTopicsCount() == 0);
        assertEquals(0, posted(topic).getFollowersCount());
        assertEquals("follow", text(row(topics, 0), R.id.followingStatusBtn));

        row(topics, 0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TopicDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(topic.getObjectId(), ((Topic) next.getParcelableExtra("topic_id_key")).getObjectId());
    }

    /** Rows are reused: a row with no picture must not keep the picture of the row bound before. */
    @Test
    public void recycledRowsDropThePreviousPicture() throws Exception {
        Backend.signUp("viewer");
        // The parent only provides a context and layout params for inflating the holders, which
        // are then bound by hand.
        ViewGroup parent = new FrameLayout(Robolectric.buildActivity(MainActivity.class).setup().get());

        User pictured = new User();
        pictured.setObjectId("a");
        pictured.setImgName("face.jpg");
        User plain = new User();
        plain.setObjectId("b");
        SearchPeopleAdapter people = new SearchPeopleAdapter();
        // The pictured item comes first, so binding the plain one second shows whether the old
        // picture is cleared.
        people.setPeople(new ArrayList<>(Arrays.asList(pictured, plain)));
        RecyclerView.ViewHolder person = people.onCreateViewHolder(parent, 0);
        assertEquals(Arrays.asList(true, false), pictures(people, person, R.id.personImg, "face.jpg"));

        SearchHumsAdapter hums = new SearchHumsAdapter();
        hums.setQuestions(new ArrayList<>(Arrays.asList(
                question(Question.TYPE_TEXT, Collections.singletonList(new Attachment(1, "pic.jpg")), null),
                question(Question.TYPE_TEXT, null, null))));
        RecyclerView.ViewHolder one = hums.onCreateViewHolder(parent, Question.TYPE_TEXT);
        assertEquals(Arrays.asList(true, false), pictures(hums, one, R.id.pictureOne, "pic.jpg"));

        hums.setQuestions(new ArrayList<>(Arrays.asList(
                question(Question.TYPE_PICTURE, null, Arrays.asList(new Option(1, "a", "left.jpg"), new Option(2, "b", "right.jpg"))),
                question(Question.TYPE_PICTURE, null, Collections.singletonList(new Option(1, "a", null))))));
        RecyclerView.ViewHolder two = hums.onCreateViewHolder(parent, Question.TYPE_PICTURE);
        assertEquals(Arrays.asList(true, false), pictures(hums, two, R.id.pictureTwo, "right.jpg"));
    }

    /** Binds positions 0 and 1 to the same holder in turn: whether the picture shows the image file each time. */
    @SuppressWarnings("unchecked")
    private static List<Boolean> pictures(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int id, String file) {
        List<Boolean> shown = new ArrayList<>();
        for (int position = 0; position < 2; position++) {
            adapter.onBindViewHolder(holder, position);
            // The controller's text names the file it loads, so it holds the file name only while
            // that image is set.
            shown.add(String.valueOf(((SimpleDraweeView) holder.itemView.findViewById(id)).getController()).contains(file));
        }
        return shown;
    }

    private static Question question(int type, List<Attachment> attachments, List<Option> options) {
        Question question = new Question();
        question.setType(type);
        // Null lists are passed on as given, which is how the tests build questions without
        // attachments or options.
        question.setAttachments(attachments);
        question.setOptions(options);
        return question;
    }
}
