/*
 * Checks the first hand-over of a signed-out start: the launcher activity names the sign-in
 * screen, and that screen shows its three buttons.
 */
package com.teldedor.zagapps.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.parse.ParseUser;
import com.teldedor.zagapps.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Signed out, the launcher hands over to the sign-in screen, which shows its buttons. */
    @Test
    public void signedOutStartShowsSignIn() {
        // Signed out first, so the launcher sees no current user, whatever state an earlier test
        // left.
        ParseUser.logOut();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric only records the hand-over, so the sign-in screen is built by hand from the
        // recorded intent, extras included.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertTrue(login.findViewById(R.id.loginWithFacebookBtn).isShown());
        assertTrue(login.findViewById(R.id.loginWithTwitterBtn).isShown());
        assertTrue(login.findViewById(R.id.loginWithInstagramBtn).isShown());
    }
}
