/*
 * Opens ProfileActivity each way it can be reached: a User under user_key, an id under
 * user_id_key, a VIEW link ending in /user/@name, or no extras. It then checks what the screen
 * shows and does. Tests sign up their users through Backend, build the activity, and poll until
 * the fetched username appears as the title before checking counts and buttons. A Backend.Events
 * recorder is registered before each test and unregistered after, so posted UserWrapper events can
 * be awaited. tearDown also clears the static TwitterAuthClient.account that the sign-in test
 * sets.
 */
package com.teldedor.zagapps.activities;

import static com.teldedor.zagapps.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.model.Follow;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.mappers.UserMapper;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.wrappers.UserWrapper;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private static ProfileActivity open(Intent intent) {
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
    }

    private static Intent with(String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        // A String goes in as a String extra and anything else as a Parcelable, so a
        // non-Parcelable value would throw ClassCastException here.
        return value instanceof String ? intent.putExtra(key, (String) value)
                : intent.putExtra(key, (android.os.Parcelable) value);
    }

    private static Intent link(String username) {
        // Builds the VIEW intent for a profile link whose path ends in /user/@ followed by the
        // username.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("pollfeed://pollsite.example/user/@" + username));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the profile shows this user's name as its title. */
    private static void waitForTitle(Activity activity, String username) {
        // The title view is checked for null first because polling may begin before the layout
        // holds it.
        Backend.waitFor(() -> activity.findViewById(R.id.titleTxt) != null && username.equals(text(activity, R.id.titleTxt)));
    }

    /**
     * JUnit makes a new instance for each test, so each test gets its own recorder and never sees
     * another test's events.
     */
    private final Backend.Events events = new Backend.Events();

    @Before
    public void watchEvents() {
        events.register();
    }

    @After
    public void tearDown() {
        events.unregister();
        TwitterAuthClient.account = null;
    }

    /** Someone else's profile, opened from a row or card: follow and unfollow, back. */
    @Test
    public void anotherUsersProfileFollowsAndUnfollows() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ExtendedParseUser me = Backend.signUp("visitor");
        // The row's copy is stale; the profile shows the user as fetched.
        User row = UserMapper.map(bob);
        // The row's copy claims 5 followers while the server has 0. Waiting for 0 shows that the
        // profile displays the fetched user.
        row.setFollowersCount(5);
        ProfileActivity activity = open(with("user_key", row));
        waitForTitle(activity, bob.getUsername());
        Backend.waitFor(() -> "0\nfollowers".equals(text(activity, R.id.followersCountTxt)));
        assertEquals(View.GONE, activity.findViewById(R.id.shareProfileBtn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.settingsImgBtn).getVisibility());
        assertEquals("follow", text(activity, R.id.followingStatusBtn));

        ParseQuery<Follow> rows = new ParseQuery<>(Follow.class).whereEqualTo("f", me).whereEqualTo("t", bob);
        // Following changes the button and count at once. The Follow row, the follower's following
        // count and the UserWrapper event arrive later, hence the waits.
        click(activity.findViewById(R.id.followingStatusBtn));
        assertEquals("following", text(activity, R.id.followingStatusBtn));
        assertEquals("1\nfollowers", text(activity, R.id.followersCountTxt));
        // Waits for an event whose user equals the mapped user and is marked as followed.
        Backend.waitFor(() -> events.last(UserWrapper.class, w -> w.getUser().equals(UserMapper.map(bob)) && w.getUser().isFollowing()) != null);
        assertEquals(1, rows.count());
        assertEquals(1, ((ExtendedParseUser) me.fetch()).getFollowingCount());
        click(activity.findViewById(R.id.followingStatusBtn));
        assertEquals("follow", text(activity, R.id.followingStatusBtn));
        // After unfollowing, both the Follow row and the followed user's follower count must
        // return to 0.
        Backend.waitFor(() -> rows.count() == 0 && ((ExtendedParseUser) bob.fetch()).getFollowersCount() == 0);
        assertEquals("0\nfollowers", text(activity, R.id.followersCountTxt));

        click(activity.findViewById(R.id.backBtn));
        assertTrue(activity.isFinishing());
    }

    /** A push names the user by id, a link by /user/@name; both show that profile, already followed. */
    @Test
    public void pushAndLinkOpenTheProfile() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ExtendedParseUser me = Backend.signUp("visitor");
        // The follow exists before the profile opens, so the button can read following only from
        // data the screen fetched.
        Backend.follow(me, bob);

        ProfileActivity pushed = open(with("user_id_key", bob.getObjectId()));
        waitForTitle(pushed, bob.getUsername());
        Backend.waitFor(() -> "following".equals(text(pushed, R.id.followingStatusBtn)));

        Intent link = link(bob.getUsername());
        // Resolving the link through the package manager checks that the manifest routes it to
        // ProfileActivity.
        assertEquals(ProfileActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ProfileActivity linked = open(link);
        waitForTitle(linked, bob.getUsername());
        assertEquals("1\nfollowers", text(linked, R.id.followersCountTxt));
    }

    /** Signed out, a profile link opens the sign-in screen, and after sign-in the app with the profile. */
    @Test
    public void signedOutLinkSignsInThenShowsTheProfile() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        // Once signed out, opening the link starts the sign-in screen and the profile closes
        // itself.
        ParseUser.logOut();
        ProfileActivity linked = open(link(bob.getUsername()));
        Intent login = shadowOf(linked).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(linked.isFinishing());

        TwitterAuthClient.account = new TwitterAuthClient.Account();
        // The nanoTime id keeps each run's account and token distinct.
        TwitterAuthClient.account.id = System.nanoTime();
        TwitterAuthClient.account.token = "token" + TwitterAuthClient.account.id;
        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        click(signIn.findViewById(R.id.loginWithTwitterBtn));
        Backend.waitFor(signIn::isFinishing);
        // The app opens with the profile on top of it.
        Intent first = shadowOf(signIn).getNextStartedActivity();
        Intent second = shadowOf(signIn).getNextStartedActivity();
        // The test does not rely on the order of the two started intents. The main screen is
        // picked by class name, and the other intent is the profile.
        Intent main = MainActivity.class.getName().equals(first.getComponent().getClassName()) ? first : second;
        Intent top = main == first ? second : first;
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        ProfileActivity profile = open(top);
        waitForTitle(profile, bob.getUsername());
    }

    /** An id or name nobody has shows the error and closes; no user at all says so and closes. */
    @Test
    public void unknownUserShowsMessageAndCloses() throws Exception {
        Backend.signUp("visitor");
        // For an id nobody has, the screen shows a toast with some text and closes; only the
        // text's presence is checked.
        ProfileActivity byId = open(with("user_id_key", "nosuchuser"));
        Backend.waitFor(byId::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);

        // The nanoTime suffix keeps the name from matching any user.
        ProfileActivity byName = open(link("nosuchuser" + System.nanoTime()));
        Backend.waitFor(byName::isFinishing);

        // The reset makes sure the toast read below comes from this last open.
        ShadowToast.reset();
        ProfileActivity nobody = open(new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class));
        // With no extras the screen is already finishing when setup returns, so no wait is needed.
        assertTrue(nobody.isFinishing());
        assertEquals("Inactive profile OR deleted by author", ShadowToast.getTextOfLatestToast());
    }

    /** One's own profile, from a row or link, offers sharing and no follow button. */
    @Test
    public void ownProfileOffersNoFollowButton() throws Exception {
        ExtendedParseUser me = Backend.signUp("self");
        ProfileActivity activity = open(with("user_key", UserMapper.map(me)));
        waitForTitle(activity, me.getUsername());
        // The share button appears once the profile has loaded, and the follow button stays gone.
        Backend.waitFor(() -> activity.findViewById(R.id.shareProfileBtn).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.followingStatusBtn).getVisibility());
    }
}
