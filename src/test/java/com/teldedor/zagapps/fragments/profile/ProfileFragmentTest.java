/*
 * Checks the profile tab of the signed-in user against data made through Backend: the header's
 * names and counts, the three lists of questions asked, voted on and mentioned in, pull to refresh
 * with paged loading, the buttons that start other screens, and changing the picture through the
 * dialog and crop flow. Each test first builds its data, then calls openProfile, which stores the
 * activity and the profile view in fields that page, text and profileFragment read afterwards. The
 * tests poll with Backend.waitFor because loading is asynchronous. Robolectric's shadows record
 * any started intents, and the tests assert on those.
 */
package com.teldedor.zagapps.fragments.profile;

import static com.teldedor.zagapps.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.parse.ParseQuery;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.Pictures;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.FollowActivity;
import com.teldedor.zagapps.activities.FollowTagsActivity;
import com.teldedor.zagapps.activities.MainActivity;
import com.teldedor.zagapps.activities.settings.SettingsActivity;
import com.teldedor.zagapps.customViews.PaginationRecyclerView;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.model.parse.ParseTopic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {

    /**
     * Shorthand for the empty tag or mention list passed to Backend.ask.
     */
    private static final List<String> NONE = Collections.emptyList();
    private MainActivity main;
    private View profile;

    /** Opens the app, signed in, on the profile tab. */
    private void openProfile() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tab)).getTabAt(4).getCustomView().performClick();
        // The profile fragment sits inside the tab fragment's child manager and arrives after the
        // click, so nothing can read its view before this wait ends.
        Backend.waitFor(() -> profileFragment() != null);
        profile = profileFragment().getView();
    }

    private Fragment profileFragment() {
        Fragment tab = ((FragmentStatePagerAdapter) ((ViewPager) main.findViewById(R.id.mainActivityViewPager)).getAdapter()).getItem(4);
        List<Fragment> children = tab.getChildFragmentManager().getFragments();
        // Null until the child fragment is attached, which is the condition openProfile waits on.
        return children.isEmpty() ? null : children.get(0);
    }

    /** The list of profile page 0 (questions), 1 (votes) or 2 (mentions). */
    private RecyclerView page(int position) {
        ViewPager pager = profile.findViewById(R.id.profileViewPager);
        // Each page fragment's list has no adapter until that page has loaded. Tests that read
        // pages 1 and 2 therefore check for a null adapter before counting.
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.recyclerView);
    }

    private String text(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @After
    public void resetPageSize() {
        // pageSize is static, so the value lowered in pullReloadsCountsAndPagedQuestions would
        // carry into every later test in the same run without this reset.
        PaginationRecyclerView.pageSize = 30;
    }

    /** The signed-in user's picture, names, counts, and the questions they asked, voted on and were mentioned in. */
    @Test
    public void profileTabShowsTheSignedInUser() throws Exception {
        ExtendedParseUser me = Backend.signUp("star");
        // nanoTime makes the tag unique, so the query on "nl" finds only the topic this run
        // created.
        String tag = "#p" + System.nanoTime();
        Backend.ask("Mine " + tag + "?", Collections.singletonList(tag), NONE);
        // Following the topic is what makes the topics count read 1 below.
        Backend.followTopic(me, new ParseQuery<>(ParseTopic.class).whereEqualTo("nl", tag).getFirst());
        me.put("verified", true);
        me.save();
        ExtendedParseUser fan = Backend.signUp("fan");
        // fan asks a question that mentions me, which fills page 2. fan then follows me, which
        // makes the followers count 1.
        ParseQuestion theirs = Backend.ask("Right, @" + me.getUsername() + "?", NONE, Collections.singletonList("@" + me.getUsername()));
        Backend.follow(fan, me);
        // The vote must be cast while signed in as me, so that it lands on me's votes page (page
        // 1).
        Backend.logIn(me);
        Backend.cloud("createVote", "questionId", theirs.getObjectId(), "voteId", 1);

        openProfile();
        assertEquals(me.getUsername(), text(R.id.titleTxt));
        // Index 2 of getCompoundDrawables is the right-hand drawable. The test expects it to be
        // set for this user, who was marked verified above.
        assertNotNull(((TextView) profile.findViewById(R.id.titleTxt)).getCompoundDrawables()[2]);
        assertEquals("star Tester", text(R.id.userFullNameTxt));
        // The count and its label are shown as one text, split by a newline.
        assertEquals("1\nfollowers", text(R.id.followersCountTxt));
        assertEquals("0\nfollowing", text(R.id.followingCountTxt));
        assertEquals("1\ntopics", text(R.id.tagsCountTxt));

        Backend.waitFor(() -> page(0).getAdapter().getItemCount() == 1);
        TabLayout tabs = profile.findViewById(R.id.tabLayout);
        // The votes and mentions pages load only once their tab is selected, so each is selected
        // before its count is awaited.
        tabs.getTabAt(1).select();
        Backend.waitFor(() -> page(1).getAdapter() != null && page(1).getAdapter().getItemCount() == 1);
        tabs.getTabAt(2).select();
        Backend.waitFor(() -> page(2).getAdapter() != null && page(2).getAdapter().getItemCount() == 1);
    }

    /** A pull reloads the counts and the questions, which come a page at a time as the list ends. */
    @Test
    public void pullReloadsCountsAndPagedQuestions() throws Exception {
        // With 2 per page, the three questions below take two pages: 2 come on the first load and
        // 1 when the list's end is reached.
        PaginationRecyclerView.pageSize = 2;
        ExtendedParseUser fan = Backend.signUp("fan");
        ExtendedParseUser me = Backend.signUp("prolific");
        // The profile opens before any questions or follows exist, so its first load comes back
        // empty.
        openProfile();
        Backend.waitFor(() -> page(0).getAdapter() != null);
        RecyclerView questions = page(0);

        for (int i = 0; i < 3; i++) {
            Backend.ask("Question " + i, NONE, NONE);
        }
        // The follow is made while signed in as fan. Signing back in as me afterwards leaves the
        // app reading as the profile's owner.
        Backend.logIn(fan);
        Backend.follow(fan, me);
        Backend.logIn(me);
        // The first page, empty, asked for on opening, has come back while the data was made.
        shadowOf(Looper.getMainLooper()).idle();
        // Questions made after the first load stay hidden until a refresh.
        assertEquals(0, questions.getAdapter().getItemCount());
        SwipeRefreshLayout swipe = profile.findViewById(R.id.swipeToRefresh);
        assertTrue(swipe.isEnabled());
        pull(swipe);
        // Three items proves the second page was also fetched after the reload. The followers text
        // proves the header counts were reloaded along with the list.
        Backend.waitFor(() -> questions.getAdapter().getItemCount() == 3 && "1\nfollowers".equals(text(R.id.followersCountTxt)));
        // The spinner that pull turned on must be off again once the reload is done.
        assertFalse(swipe.isRefreshing());
    }

    /** On one's own profile: share its link, open settings, the followers list and the followed topics. */
    @Test
    public void ownProfileSharesAndOpensSettingsFollowersAndTopics() throws Exception {
        ExtendedParseUser fan = Backend.signUp("fan");
        ExtendedParseUser me = Backend.signUp("host");
        String tag = "#s" + System.nanoTime();
        Backend.ask("Mine " + tag + "?", Collections.singletonList(tag), NONE);
        Backend.followTopic(me, new ParseQuery<>(ParseTopic.class).whereEqualTo("nl", tag).getFirst());
        Backend.logIn(fan);
        Backend.follow(fan, me);
        Backend.logIn(me);
        openProfile();
        // On one's own profile the follow button and the back button are hidden.
        assertEquals(View.GONE, profile.findViewById(R.id.followingStatusBtn).getVisibility());
        assertEquals(View.GONE, profile.findViewById(R.id.backBtn).getVisibility());

        click(profile.findViewById(R.id.shareProfileBtn));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // The share button starts a chooser, and the actual send intent travels inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://www.questions.example/user/" + me.getUsername(), send.getStringExtra(Intent.EXTRA_TEXT));

        click(profile.findViewById(R.id.settingsImgBtn));
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(profile.findViewById(R.id.followersCountTxt));
        Intent followers = shadowOf(main).getNextStartedActivity();
        assertEquals(FollowActivity.class.getName(), followers.getComponent().getClassName());
        // type_key 1 is what the followers count sends to FollowActivity; the following list would
        // be told apart by another value.
        assertEquals(1, followers.getIntExtra("type_key", 0));
        assertEquals(me.getObjectId(), followers.getStringExtra("user_id_key"));
        // Following nobody, the count opens nothing.
        click(profile.findViewById(R.id.followingCountTxt));
        assertNull(shadowOf(main).getNextStartedActivity());

        click(profile.findViewById(R.id.tagsCountTxt));
        Intent topics = shadowOf(main).getNextStartedActivity();
        assertEquals(FollowTagsActivity.class.getName(), topics.getComponent().getClassName());
        assertEquals(me.getObjectId(), topics.getStringExtra("user_id_key"));
    }

    /**
     * Tapping one's picture offers the picture dialog; a picked picture goes to the crop screen, and
     * its result (here the file a crop writes) is uploaded and becomes the user's picture.
     */
    @Test
    public void changesOwnPictureThroughDialogAndCrop() throws Exception {
        ExtendedParseUser me = Backend.signUp("selfie");
        Application app = RuntimeEnvironment.getApplication();
        // The write permission is granted up front, so the pick does not first stop for a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName gallery = new ComponentName("com.example.gallery", "com.example.gallery.Pick");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(gallery);
        IntentFilter images = new IntentFilter(Intent.ACTION_PICK, "image/*");
        images.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(gallery, images);
        openProfile();

        click(profile.findViewById(R.id.userImg));
        // The dialog is looked up by its tag in the profile fragment's own manager.
        DialogFragment dialog = (DialogFragment) profileFragment().getFragmentManager().findFragmentByTag("AddPictureDialogFragment");
        click(dialog.getDialog().findViewById(R.id.pickPicture));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = Pictures.write(new File(app.getCacheDir(), "photo.jpg"), 40, 40);
        // The result is handed back as if the gallery had returned the 40 by 40 file written just
        // before.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Pictures.crop(main, 40, 40);

        // The upload is asynchronous, so the test polls the server copy of me until a picture name
        // is set.
        Backend.waitFor(() -> ((ExtendedParseUser) me.fetch()).getPictureName() != null);
        String picture = ((ExtendedParseUser) me.fetch()).getPictureName();
        // The drawee controller's text names the image it loads, so finding the new name there
        // shows the header now shows the uploaded picture.
        Backend.waitFor(() -> String.valueOf(((SimpleDraweeView) profile.findViewById(R.id.userImg)).getController()).contains(picture));
        assertFalse(dialog.isAdded());
    }

    /**
     * What a finger pulling the page down ends in: the layout's refresh listener. (View animations,
     * which call it at the end of a pull, do not run here.)
     */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // The listener lives in a private field with no getter, so reflection is the only way to
        // reach it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is set first, as a real pull would do, so the later check that it turns false
        // means something.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }
}
