/*
 * Runs once per process before any activity, so everything set up here is ready for every screen
 * and receiver. onCreate keeps the instance, registers each ParseObject subclass, reads the
 * connection settings from the manifest, starts Parse with them and then starts Fresco,
 * FontManager and NotificationHelper. The static state changes only through the two setters and is
 * read through getState.
 */
package com.teldedor.zagapps;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.parse.Parse;
import com.parse.ParseObject;
import com.teldedor.zagapps.chat.models.parse.ParseChat;
import com.teldedor.zagapps.chat.models.parse.ParseChatMember;
import com.teldedor.zagapps.model.Follow;
import com.teldedor.zagapps.model.FollowTopic;
import com.teldedor.zagapps.model.UserVotes;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseActivity;
import com.teldedor.zagapps.model.parse.ParseComment;
import com.teldedor.zagapps.model.parse.ParseFeedback;
import com.teldedor.zagapps.model.parse.ParseMetaData;
import com.teldedor.zagapps.model.parse.ParseNotification;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.model.parse.ParseSticker;
import com.teldedor.zagapps.model.parse.ParseTopic;
import com.teldedor.zagapps.model.parse.ParseWebImage;
import com.teldedor.zagapps.receivers.NotificationHelper;
import com.teldedor.zagapps.util.FontManager;

/**
 * The application: registers the Parse classes, connects to the Parse server named in the
 * manifest's meta-data and loads the image pipeline, the fonts and the notification helper.
 * The state tells the push receivers whether a screen of the app is showing (1) or not (0).
 */
public class HumApplication extends Application {

    /**
     * Set in onCreate, so getInstance returns null only before the application has been created.
     */
    private static HumApplication instance;
    /**
     * Starts at 0, inactive, until setStateActive is called.
     */
    private static int state;

    public static HumApplication getInstance() {
        return instance;
    }

    public static int getState() {
        return state;
    }

    public static void setStateActive() {
        state = 1;
    }

    public static void setStateInactive() {
        state = 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Parse needs subclasses registered before Parse.initialize, so these calls must stay
        // ahead of it; each one lets queries on that class return the typed subclass.
        ParseObject.registerSubclass(ExtendedParseUser.class);
        ParseObject.registerSubclass(ParseQuestion.class);
        ParseObject.registerSubclass(ParseComment.class);
        ParseObject.registerSubclass(ParseActivity.class);
        ParseObject.registerSubclass(ParseNotification.class);
        ParseObject.registerSubclass(ParseTopic.class);
        ParseObject.registerSubclass(ParseSticker.class);
        ParseObject.registerSubclass(ParseWebImage.class);
        ParseObject.registerSubclass(ParseMetaData.class);
        ParseObject.registerSubclass(ParseFeedback.class);
        ParseObject.registerSubclass(Follow.class);
        ParseObject.registerSubclass(FollowTopic.class);
        ParseObject.registerSubclass(UserVotes.class);
        ParseObject.registerSubclass(ParseChat.class);
        ParseObject.registerSubclass(ParseChatMember.class);
        Bundle settings;
        try {
            // metaData holds the manifest's meta-data entries, and the three keys read below come
            // from there.
            settings = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so this is not a normal path; rethrowing
            // stops startup instead of leaving Parse unconfigured.
            throw new IllegalStateException(e);
        }
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(settings.getString("com.parse.APPLICATION_ID"))
                .clientKey(settings.getString("com.parse.CLIENT_KEY"))
                .server(settings.getString("com.parse.SERVER_URL"))
                .build());
        // Fresco must be initialized before any DraweeView, such as ZoomableDraweeView, is
        // inflated.
        Fresco.initialize(this);
        FontManager.init(this);
        NotificationHelper.init(this);
    }
}
