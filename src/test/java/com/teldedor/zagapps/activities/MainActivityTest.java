/*
 * Drives MainActivity under Robolectric as a signed-in user. Each test signs up through Backend,
 * launches the activity, then presses tabs and Back, idling the main looper after each step so
 * posted work has run before the pager's page is checked. The main and pager fields are set only
 * by start(), so every test calls it first. The badge and hint tests first prepare state that
 * outlives a single test, the installation's fields and the preferences held in a static field,
 * and only then call start().
 */
package com.teldedor.zagapps.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.parse.ParseInstallation;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** The main screen of a signed-in user: its five tabs, the page history, the badge and the hints. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;
    private ViewPager pager;

    /**
     * Signing up comes first so the activity is built with a user already signed in. The intent is
     * the one the package manager reports for launching the app, so the activity is opened as a
     * normal launch would open it.
     */
    private void start() throws Exception {
        Backend.signUp("main");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        pager = main.findViewById(R.id.mainActivityViewPager);
    }

    /**
     * Finds the tab by its integer tag, which here equals its position, and clicks it. Idling the
     * looper makes anything the click posts to the main thread run before the caller asserts.
     */
    private void tap(int tab) {
        ((ViewGroup) main.findViewById(R.id.tab)).findViewWithTag(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void back() {
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tab tap shows its page, and Back walks the pages back to the feed, then leaves. */
    @Test
    public void tabsSwitchPagesAndBackWalksThem() throws Exception {
        start();
        assertEquals(5, ((TabLayout) main.findViewById(R.id.tab)).getTabCount());
        tap(1);
        assertEquals(1, pager.getCurrentItem());
        tap(4);
        assertEquals(4, pager.getCurrentItem());
        // After the taps 1 then 4, the history holds 1 under 4. The first Back returns to 1, the
        // second to the feed at 0, and the third has no page left, so the activity finishes.
        back();
        assertEquals(1, pager.getCurrentItem());
        back();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(main.isFinishing());
        back();
        assertTrue(main.isFinishing());
    }

    /** A page seen again moves to the top of the history; the feed page empties it. */
    @Test
    public void pageHistoryKeepsEachPageOnceAndHomeClearsIt() throws Exception {
        start();
        tap(1);
        tap(3);
        tap(1);
        // Tapping 1 again after 3 moves it to the top instead of adding a second entry, so only 3
        // lies under it. Back shows 3 and then the feed, and page 1 never appears twice.
        back();
        assertEquals(3, pager.getCurrentItem());
        back();
        assertEquals(0, pager.getCurrentItem());
        // Visiting 4 and then tapping the feed clears the history, so a single Back leaves the
        // activity instead of returning to 4.
        tap(4);
        tap(0);
        back();
        assertTrue(main.isFinishing());
    }

    /** The new-question tab opens the composer and leaves the page where it was. */
    @Test
    public void newQuestionTabOpensComposer() throws Exception {
        start();
        tap(1);
        // Tab 2 starts another activity instead of turning the pager, so the page stays on 1.
        tap(2);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewQuestionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, pager.getCurrentItem());
    }

    /** Opening the activity tab takes its share off the installation's badge and hides the dot. */
    @Test
    public void activityTabTakesItsShareOffTheBadge() throws Exception {
        // The badge fields are saved before start() so they are already on the installation when
        // the activity opens. A badge of 5 with a notificationBadge of 2 gives the activity tab a
        // share of 2.
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("badge", 5);
        installation.put("notificationBadge", 2);
        installation.save();
        start();
        View dot = ((ViewGroup) main.findViewById(R.id.tab)).findViewWithTag(3).findViewById(R.id.notificationDot);
        // The dot is polled for because it is not yet visible when setup returns.
        Backend.waitFor(() -> dot.getVisibility() == View.VISIBLE);

        tap(3);
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.GONE, dot.getVisibility());
        // Waits until the installation has no unsaved changes, then fetches it so the stored
        // values are checked: 5 minus the share of 2 leaves badge 3, and notificationBadge drops
        // to 0.
        Backend.waitFor(() -> !installation.isDirty());
        installation.fetch();
        assertEquals(3, installation.getInt("badge"));
        assertEquals(0, installation.getInt("notificationBadge"));
    }

    /** An unverified user gets the five hint pages once, the last with a close button. */
    @Test
    public void hintsShowOnceAndClose() throws Exception {
        // The preferences file is held in a static field, which outlives the previous test.
        Field prefs = AppPreferences.class.getDeclaredField("prefs");
        // The field is private, so reflection has to open it. Setting it on the class with a null
        // receiver works because the field is static.
        prefs.setAccessible(true);
        prefs.set(null, null);
        start();
        // Moves the looper clock on 2.5 s so delayed work posted by the screen runs; the hint
        // screen is started only after that delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HintActivity.class.getName(), next.getComponent().getClassName());

        HintActivity hints = Robolectric.buildActivity(HintActivity.class, next).setup().get();
        ViewPager pages = hints.findViewById(R.id.viewPager);
        assertEquals(5, pages.getAdapter().getCount());
        // Jumps straight to the last page without smooth scrolling. Idling lets the pager lay out
        // that page before its close button is looked up.
        pages.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        View close = pages.getChildAt(4).findViewById(R.id.closeBtn);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertTrue(hints.isFinishing());

        // A second main screen opened in the same test starts nothing after the same delay, which
        // shows the hints appear only once.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
