/*
 * Drives SyncFriendsActivity under Robolectric for Facebook, Twitter and Instagram. Each test sets
 * the account that LoginManager, TwitterAuthClient or InstagramApi holds in its static field,
 * signs up app users linked to network ids, then opens the screen as a freshly signed-up user and
 * checks which users are listed. Following and unfollowing are checked by counting Follow records.
 * For Instagram, the sign-in page's redirect is played through its WebViewClient, and its result
 * is handed back to the sync screen.
 */
package com.teldedor.zagapps.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.instagram.InstagramApi;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.model.Follow;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SyncFriendsActivityTest {

    /** A user of the app signed in with that network's account id. */
    private static ExtendedParseUser userWith(String provider, String id) throws Exception {
        // Signs up and links that network's id with a token derived from it; waitForCompletion
        // blocks until the link is saved.
        ExtendedParseUser user = Backend.signUp("friend");
        Map<String, String> authData = new HashMap<>();
        authData.put("id", id);
        authData.put("access_token", "token-" + id);
        user.linkWithInBackground(provider, authData).waitForCompletion();
        return user;
    }

    private static SyncFriendsActivity openSignedIn() throws ParseException {
        Backend.signUp("me");
        return Robolectric.buildActivity(SyncFriendsActivity.class).setup().get();
    }

    /** Waits for the list to hold one laid-out row, and returns it. */
    private static View onlyRow(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The adapter can hold the item before its row is laid out, so both conditions are waited
        // for.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }

    private static int follows(ParseUser from, ParseUser to) throws ParseException {
        // Counts Follow records from one user to another, so 1 means following and 0 means not.
        return new ParseQuery<>(Follow.class).whereEqualTo("f", from).whereEqualTo("t", to).count();
    }

    /** Facebook friends who use the app are listed; a row follows, unfollows and opens the profile. */
    @Test
    public void facebookFriendsFollowAndOpen() throws Exception {
        String friendId = "fb" + Backend.unique();
        ExtendedParseUser friend = userWith("facebook", friendId);
        LoginManager.Account account = new LoginManager.Account();
        account.id = "fb" + Backend.unique();
        account.token = "token-" + account.id;
        // One id belongs to the linked user, and the other is one no user signed in with, so
        // exactly one row is expected.
        account.friendIds = Arrays.asList(friendId, "fb-not-on-the-app");
        // Set before the screen opens and its button is clicked.
        LoginManager.account = account;
        SyncFriendsActivity sync = openSignedIn();
        // The user made by openSignedIn, the last to sign up.
        ParseUser me = ParseUser.getCurrentUser();

        sync.findViewById(R.id.syncFacebook).performClick();
        View row = onlyRow(sync);
        assertEquals(friend.getUsername(), ((TextView) row.findViewById(R.id.userNameTxt)).getText().toString());

        row.findViewById(R.id.followingStatusBtn).performClick();
        Backend.waitFor(() -> follows(me, friend) == 1);
        // The row is looked up again before the second click, which should undo the follow.
        onlyRow(sync).findViewById(R.id.followingStatusBtn).performClick();
        Backend.waitFor(() -> follows(me, friend) == 0);

        // Clicking the row itself, rather than its button, opens the friend's profile.
        onlyRow(sync).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent profile = shadowOf(sync).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(friend.getObjectId(), ((User) profile.getParcelableExtra("user_key")).getObjectId());
    }

    /** Twitter follows who use the app are listed. */
    @Test
    public void twitterFriendsListed() throws Exception {
        long friendId = System.nanoTime();
        ExtendedParseUser friend = userWith("twitter", String.valueOf(friendId));
        TwitterAuthClient.Account account = new TwitterAuthClient.Account();
        // The signing-in account's id differs from the friend's by one, so the two don't collide.
        account.id = friendId + 1;
        account.token = "tw-" + Backend.unique();
        // friendId + 2 belongs to no app user, so only the friend is listed.
        account.friendIds = Arrays.asList(friendId, friendId + 2);
        TwitterAuthClient.account = account;
        SyncFriendsActivity sync = openSignedIn();

        sync.findViewById(R.id.syncTwitter).performClick();
        assertEquals(friend.getUsername(), ((TextView) onlyRow(sync).findViewById(R.id.userNameTxt)).getText().toString());
    }

    /** No friend uses the app: the list stays empty and no error shows. */
    @Test
    public void noFriendsOnTheAppShowsEmpty() throws Exception {
        TwitterAuthClient.Account account = new TwitterAuthClient.Account();
        account.id = System.nanoTime();
        account.token = "tw-" + Backend.unique();
        // The only id followed, account.id + 1, belongs to no app user.
        account.friendIds = Arrays.asList(account.id + 1);
        TwitterAuthClient.account = account;
        SyncFriendsActivity sync = openSignedIn();
        // Forced visible, so seeing it gone below proves the sync has finished and this is not
        // just the screen's starting state.
        sync.findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        sync.findViewById(R.id.syncTwitter).performClick();
        Backend.waitFor(() -> sync.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) sync.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // An empty result shows no toast.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** The Instagram page's redirect comes back with its token, and the account's follows who use the app are listed. */
    @Test
    public void instagramFriendsListed() throws Exception {
        String friendId = "ig" + Backend.unique();
        ExtendedParseUser friend = userWith("instagram", friendId);
        SyncFriendsActivity sync = openSignedIn();
        sync.findViewById(R.id.syncInstagram).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click started the Instagram page, and its intent is reused to build that page below.
        Intent pageIntent = shadowOf(sync).getNextStartedActivity();

        // Set before the page is built, so the token and follow list are in place when the page's
        // redirect is handled.
        InstagramApi.Account account = new InstagramApi.Account();
        account.token = "ig" + Backend.unique() + ".abc";
        account.followIds = Arrays.asList(friendId);
        InstagramApi.account = account;
        Activity page = Robolectric.buildActivity(InstragramWebViewActivity.class, pageIntent).setup().get();
        // The redirect URI is read from the query of the URL the page was given to load.
        String redirect = Uri.parse(pageIntent.getStringExtra("extra_url")).getQueryParameter("redirect_uri");
        WebView webView = page.findViewById(R.id.webView);
        // Acts as if the page loaded the redirect with the token in its fragment, for example
        // redirect + "/#access_token=ig42.abc".
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect + "/#access_token=" + account.token);
        // Passes the page's result code and data back to the sync screen as its activity result.
        shadowOf(sync).receiveResult(pageIntent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());

        assertEquals(friend.getUsername(), ((TextView) onlyRow(sync).findViewById(R.id.userNameTxt)).getText().toString());
    }

    /** A network account another user already signed in with can't be linked: a toast says so. */
    @Test
    public void accountOfAnotherUserShowsToast() throws Exception {
        String id = "fb" + Backend.unique();
        // Another user is linked with this id first.
        userWith("facebook", id);
        LoginManager.Account account = new LoginManager.Account();
        // The same id is used for signing in here, so linking it to the new user is refused.
        account.id = id;
        account.token = "token-" + id;
        LoginManager.account = account;
        SyncFriendsActivity sync = openSignedIn();

        sync.findViewById(R.id.syncFacebook).performClick();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("this auth is already used", ShadowToast.getTextOfLatestToast());
    }
}
