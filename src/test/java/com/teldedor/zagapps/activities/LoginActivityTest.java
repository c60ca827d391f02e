/*
 * Drives LoginActivity's three sign-ins and their failures. Facebook and Twitter sign-ins use the
 * accounts assigned to the static fields LoginManager.account and TwitterAuthClient.account.
 * Instagram goes through InstragramWebViewActivity, whose redirect is fed in by hand. Extras given
 * to the sign-in screen name what to open after signing in, and each test checks the intents
 * started afterward, newest first, through Backend.nextStarted.
 */
package com.teldedor.zagapps.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.facebook.login.LoginManager;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Signs out before building, so every test starts with no current user, whatever an earlier
     * test left.
     */
    private static LoginActivity signInScreen(Intent intent) {
        ParseUser.logOut();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** A new Facebook user signs in, gets the account's name, gender and picture, and the main screen opens. */
    @Test
    public void facebookSignInFillsNewUserAndOpensMain() throws Exception {
        // Saved first so the account's pictureUrl is a real stored address. The three bytes are no
        // picture, and only the presence of profileImg is checked.
        ParseFile picture = new ParseFile("fb.jpg", new byte[]{1, 2, 3}, "image/jpeg");
        picture.save();
        LoginManager.Account account = new LoginManager.Account();
        // Backend.unique makes the id unseen, so the sign-in creates a user rather than finding
        // one. The token and email are derived from the id.
        account.id = "fb" + Backend.unique();
        account.token = "token-" + account.id;
        account.name = "Face Booker";
        account.gender = "female";
        account.email = account.id + "@mail.example";
        account.pictureUrl = picture.getUrl();
        LoginManager.account = account;

        LoginActivity login = signInScreen(new Intent());
        login.findViewById(R.id.loginWithFacebookBtn).performClick();

        Intent main = Backend.nextStarted(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The bitwise AND is nonzero only if the clear-task flag is among the intent's flags.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        ExtendedParseUser user = (ExtendedParseUser) ParseUser.getCurrentUser().fetch();
        assertEquals("Face Booker", user.getFullName());
        assertEquals("female", user.getGender());
        assertNotNull(user.getParseFile("profileImg"));
        // The saved installation must point at the signed-in user.
        assertEquals(user.getObjectId(), Backend.savedInstallation().getParseUser("user").getObjectId());
    }

    /** Twitter sign-in of a known account resumes the question a link asked for. */
    @Test
    public void twitterSignInOpensLinkedQuestion() throws Exception {
        TwitterAuthClient.Account account = new TwitterAuthClient.Account();
        account.id = System.nanoTime();
        account.token = "tw-" + Backend.unique();
        TwitterAuthClient.account = account;

        // The question id travels as an extra on the sign-in screen's intent and must come out
        // unchanged on the question's intent.
        LoginActivity login = signInScreen(new Intent().putExtra(QuestionDetailsActivity.questionIdKey, "q123"));
        login.findViewById(R.id.loginWithTwitterBtn).performClick();

        // The latest started comes first: the question, over the main screen.
        Intent question = Backend.nextStarted(login);
        assertEquals(QuestionDetailsActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("q123", question.getStringExtra(QuestionDetailsActivity.questionIdKey));
        assertEquals(MainActivity.class.getName(), Backend.nextStarted(login).getComponent().getClassName());
        assertTrue(ParseUser.getCurrentUser().isAuthenticated());
    }

    /**
     * The Instagram page redirects to the app's host with a token, which the backend turns into a
     * session; the profile a link asked for opens.
     */
    @Test
    public void instagramSignInOpensLinkedProfile() {
        LoginActivity login = signInScreen(new Intent().putExtra("user_name_key", "someone"));
        login.findViewById(R.id.loginWithInstagramBtn).performClick();
        Intent pageIntent = shadowOf(login).getNextStartedActivity();

        Activity page = Robolectric.buildActivity(InstragramWebViewActivity.class, pageIntent).setup().get();
        // The redirect is read from the page URL the app built, so the test follows whatever
        // redirect the app configured. Robolectric's WebView loads no pages, so the redirect is
        // handed to the page's client directly.
        String redirect = Uri.parse(pageIntent.getStringExtra("extra_url")).getQueryParameter("redirect_uri");
        WebView webView = page.findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                redirect + "/#access_token=ig" + Backend.unique() + ".abc");
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // Robolectric does not route results between activities, so the page's result is delivered
        // to the sign-in screen by hand.
        shadowOf(login).receiveResult(pageIntent, Activity.RESULT_OK, shadowOf(page).getResultIntent());

        Intent profile = Backend.nextStarted(login);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent's data is built from the user_name_key extra, here "someone".
        assertEquals("exampleapp://app.example/user/someone", profile.getDataString());
        assertEquals(MainActivity.class.getName(), Backend.nextStarted(login).getComponent().getClassName());
        assertTrue(ParseUser.getCurrentUser().isAuthenticated());
    }

    /** An error redirect shows its description and closes the page without a result. */
    @Test
    public void instagramErrorRedirectShowsDescription() {
        // about:blank gives the page a URL that needs nothing from the network.
        Activity page = Robolectric.buildActivity(InstragramWebViewActivity.class,
                new Intent().putExtra("extra_url", "about:blank")).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                "https://www.sample-host.example/?error=access_denied&error_description=The+user+denied+your+request.");
        // The description arrives URL-encoded, each "+" standing for a space, and is shown
        // decoded.
        assertEquals("The user denied your request.", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // RESULT_CANCELED is an activity's result when none is set, so this checks that no result
        // was given.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
    }

    /** A failed sign-in reaches the user as a toast, and nobody is signed in. */
    @Test
    public void failedSignInShowsToast() {
        // A null account makes the Twitter sign-in fail.
        TwitterAuthClient.account = null;
        LoginActivity login = signInScreen(new Intent());
        login.findViewById(R.id.loginWithTwitterBtn).performClick();
        // The toast is awaited through Backend.waitFor before its text is compared, since it may
        // not exist yet when the click returns.
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Authorization failed, request was canceled.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ParseUser.getCurrentUser());
    }

    /** The terms link opens the privacy page in a browser. */
    @Test
    public void termsOpensPage() {
        LoginActivity login = signInScreen(new Intent());
        login.findViewById(R.id.terms).performClick();
        // Idles the main looper so that any work the click posted has run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://sample-host.example/privacy_policy.html", next.getDataString());
    }
}
