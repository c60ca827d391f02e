package com.teldedor.zagapps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

/** Test helper: users and data on the running backend stand-in, and waiting on the main looper. */
public final class Backend {

    public static final String PASSWORD = "secret123";

    private Backend() {
    }

    /** Signs up a new user with a unique name and leaves it signed in. */
    public static ExtendedParseUser signUp(String name) throws ParseException {
        ExtendedParseUser user = new ExtendedParseUser();
        String username = name + UUID.randomUUID().toString().substring(0, 8);
        user.setUsername(username);
        user.setPassword(PASSWORD);
        user.setEmail(username + "@mail.example");
        user.setFullName(name + " Tester");
        user.signUp();
        return user;
    }

    /** Signs in as the given user (another one may have been signed in before). */
    public static ExtendedParseUser logIn(ParseUser user) throws ParseException {
        ParseUser.logOut();
        ParseUser.logIn(user.getUsername(), PASSWORD);
        return (ExtendedParseUser) ParseUser.getCurrentUser();
    }

    /** Calls a cloud function as the signed-in user. */
    public static <T> T cloud(String function, Object... keysAndValues) throws ParseException {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return ParseCloud.callFunction(function, params);
    }

    /** Runs the main looper until the condition holds, for 20 s at most. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (!condition.call()) {
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
