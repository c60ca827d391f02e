/*
 * Shared helpers for Robolectric tests that run the app against the backend. They sign up users,
 * save rows and call cloud functions synchronously, reset static app state between tests, and
 * drive the main looper until background work finishes. Helpers that save rows act as whoever is
 * signed in at the time, so call signUp or logIn first. Events records EventBus traffic, so a test
 * can check what the app posted.
 */
package com.teldedor.zagapps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.teldedor.zagapps.model.Follow;
import com.teldedor.zagapps.model.FollowTopic;
import com.teldedor.zagapps.model.hum.Option;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.model.parse.ParseTopic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Test helper: users and data on the running backend stand-in, and taps and waiting on the main
 * looper.
 */
public final class Backend {

    /**
     * Every user that signUp creates gets this password, which is what lets logIn sign in knowing
     * only the username.
     */
    public static final String PASSWORD = "secret123";

    private Backend() {
    }

    /** Eight random characters, to make names and ids no earlier test has used. */
    public static String unique() {
        // The first eight characters of a random UUID, for example "3f2a9c1b". They are hex digits
        // only.
        return UUID.randomUUID().toString().substring(0, 8);
    }

    /** Signs up a new user with a unique name and leaves it signed in. */
    public static ExtendedParseUser signUp(String name) throws ParseException {
        ExtendedParseUser user = new ExtendedParseUser();
        // The suffix keeps signups apart from users left behind by earlier runs, for example
        // "Asker" becomes "Asker3f2a9c1b".
        String username = name + unique();
        user.setUsername(username);
        user.setPassword(PASSWORD);
        // The email is built from the username, so it is unique as well.
        user.setEmail(username + "@mail.example");
        user.setFullName(name + " Tester");
        // A blocking sign-up that also makes this user the current one.
        user.signUp();
        return user;
    }

    /** Signs in as the given user (another one may have been signed in before). */
    public static ExtendedParseUser logIn(ParseUser user) throws ParseException {
        // The previous session is ended first, so that getCurrentUser afterwards returns the newly
        // signed-in user.
        ParseUser.logOut();
        ParseUser.logIn(user.getUsername(), PASSWORD);
        // Returns the current user from the new session, not the object that was passed in.
        return (ExtendedParseUser) ParseUser.getCurrentUser();
    }

    /** Calls a cloud function as the signed-in user. */
    public static <T> T cloud(String function, Object... keysAndValues) throws ParseException {
        Map<String, Object> params = new HashMap<>();
        // Arguments are read in pairs: "limit", 30, "skip", 0 becomes {limit=30, skip=0}. An odd
        // count throws ArrayIndexOutOfBoundsException on the last key, and a key that is not a
        // String throws ClassCastException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // A blocking call. The result is cast to whatever type the caller assigns it to, so a
        // wrong type fails at that assignment.
        return ParseCloud.callFunction(function, params);
    }

    /** This device's installation as the server holds it, or null before its first save. */
    public static com.parse.ParseInstallation savedInstallation() throws ParseException {
        String id = com.parse.ParseInstallation.getCurrentInstallation().getObjectId();
        // Fetching by id reads the server's copy, so a test sees what a save actually stored.
        return id == null ? null : com.parse.ParseObject.createWithoutData(com.parse.ParseInstallation.class, id).fetch();
    }

    /**
     * The app's process-wide state as a newly started process has it. Robolectric keeps static
     * fields from test to test: an earlier test's screens would still get this test's events, and
     * the first activity's preferences (the location switch) would carry over.
     */
    public static void freshProcess() {
        // With the field cleared, EventBus.getDefault builds a new bus on its next use, which
        // drops every earlier subscriber.
        org.robolectric.util.ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // The field names are set through reflection, so they must match the fields in those
        // classes.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.teldedor.zagapps.util.AppPreferences.class, "prefs", null);
    }

    /** Runs the main looper until the condition holds, for 20 s at most. */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline is 20000 ms from now. The condition is checked first, so one that already
        // holds returns at once.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                // Fails the test once the deadline has passed while the condition is still false.
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                // Idling runs queued main-looper work, such as callbacks posted back from
                // background calls. The short sleep gives background threads time to run.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // One more idle, so that work queued by the step that made the condition true also runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, and the main looper run (the taps' debouncing waits for it). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next screen the activity starts. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // The lambda stores the intent while it tests it, because getNextStartedActivity takes the
        // intent out of the queue.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Saves a text question with two options by the signed-in user, with the given tags ("#name") and mentions ("@name"). */
    public static ParseQuestion ask(String text, List<String> tags, List<String> mentions) throws ParseException {
        ParseQuestion question = new ParseQuestion();
        question.setAuthor(ParseUser.getCurrentUser());
        question.setQuestion(text);
        question.setType(Question.TYPE_TEXT);
        // Two options numbered 1 and 2 with no images. They are put in a mutable ArrayList.
        question.setOptions(new ArrayList<>(Arrays.asList(new Option(1, "yes", null), new Option(2, "no", null))));
        question.setTags(tags);
        question.setMentions(mentions);
        question.save();
        return question;
    }

    /** Saves a Follow row from one user to another, as the signed-in user. */
    public static Follow follow(ParseUser from, ParseUser to) throws ParseException {
        Follow follow = new Follow();
        follow.setFrom(from);
        follow.setTo(to);
        follow.save();
        return follow;
    }

    /** Saves a FollowTopic row from the user to the topic, as the signed-in user. */
    public static void followTopic(ParseUser from, ParseTopic to) throws ParseException {
        FollowTopic follow = new FollowTopic();
        follow.setFrom(from);
        follow.setTo(to);
        follow.save();
    }

    /** Records every event posted on the app's EventBus between register() and unregister(). */
    public static final class Events {
        /**
         * Copy-on-write, because events may be posted from other threads while a test reads the
         * list.
         */
        private final List<Object> posted = new CopyOnWriteArrayList<>();

        public Events register() {
            EventBus.getDefault().register(this);
            return this;
        }

        public void unregister() {
            EventBus.getDefault().unregister(this);
        }

        @Subscribe
        public void onEvent(Object event) {
            posted.add(event);
        }

        /** The last posted event of this type that matches, or null. */
        public <T> T last(Class<T> type, Predicate<T> matches) {
            // Walks from the newest entry, so when one type was posted several times the latest
            // match is returned.
            for (int i = posted.size() - 1; i >= 0; i--) {
                if (type.isInstance(posted.get(i)) && matches.test(type.cast(posted.get(i)))) {
                    return type.cast(posted.get(i));
                }
            }
            return null;
        }
    }
}
