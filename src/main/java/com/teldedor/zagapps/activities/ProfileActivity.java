/*
 * Opens a user profile from one of three intent inputs: a User object, a user id to fetch from
 * Parse, or a link whose path is user/<name>. Each successful path ends in sendUserMessage, which
 * posts the user to a pausable handler. The handler adds a ProfileFragment to the container. It is
 * paused in onPause and resumed in onResume, and its shouldQueue accepts every message, so
 * background query results that arrive while the screen is paused wait for the resume. The handler
 * reaches the activity through a field that is set in onResume and cleared in onDestroy.
 */
package com.teldedor.zagapps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.teldedor.zagapps.R;
import com.teldedor.zagapps.fragments.profile.ProfileFragment;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.mappers.UserMapper;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.receivers.NotificationHelper;
import com.teldedor.zagapps.util.PausableHandler;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.List;

public class ProfileActivity extends AppCompatActivity {

    /**
     * The static nested class holds the activity only through its field, never through an implicit
     * outer reference, so clearing that field fully detaches it.
     */
    public ProfileHandler handler = new ProfileHandler();

    private static class ProfileHandler extends PausableHandler {

        protected ProfileActivity activity;

        final void setActivity(ProfileActivity activity) {
            this.activity = activity;
        }

        @Override
        protected final boolean shouldQueue(Message message) {
            return true;
        }

        @Override
        protected final void processMessage(Message msg) {
            // The field is null before the first onResume and after onDestroy; a message processed
            // then is dropped.
            if (activity != null) {
                switch (msg.what) {
                    // What 1 is the only message kind, sent by sendUserMessage with a Parcelable
                    // user in obj. The fragment receives the user under "user_key" and is added to
                    // the back stack.
                    case 1:
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();

                        ProfileFragment profileFragment = ProfileFragment.newInstance();
                        Bundle args = new Bundle();
                        args.putParcelable("user_key", (Parcelable) msg.obj);
                        profileFragment.setArguments(args);
                        transaction.add(R.id.container, profileFragment);
                        transaction.addToBackStack(null);
                        transaction.commit();
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);


        User user = getIntent().getParcelableExtra("user_key");
        String userId = getIntent().getStringExtra("user_id_key");

        // The sources are tried in order: the User extra, then the id extra, then the data URI; if
        // none is present, a toast is shown and the screen closes.
        if (user != null) {
            sendUserMessage(user);
            NotificationHelper.cancelNotification(user.getObjectId());

        } else if (userId != null) {

            NotificationHelper.cancelNotification(userId);

            ParseQuery<ExtendedParseUser> query = new ParseQuery<>(ExtendedParseUser.class);
            query.getInBackground(userId, new GetCallback<ExtendedParseUser>() {
                @Override
                public void done(ExtendedParseUser object, ParseException e) {
                    if (e == null) {
                        sendUserMessage(UserMapper.map(object));
                    } else {
                        // On a failed fetch the screen closes and the Parse error message is shown
                        // as a toast.
                        finish();
                        Toast.makeText(ProfileActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (getIntent().getData() != null) {
            List<String> pathSegments = getIntent().getData().getPathSegments();

            // Example: the path /user/@abc gives the segments [user, @abc]; the second segment is
            // used and the leading @ removed, giving abc.
            if (pathSegments != null && pathSegments.size() > 1 && pathSegments.get(0).equals("user")) {
                String userName = pathSegments.get(1);

                if (userName.startsWith("@")) {
                    userName = userName.substring(1);
                }

                // Without a signed-in user, the user name is handed to LoginActivity, which opens
                // with no animation while this screen closes.
                if (ExtendedParseUser.getCurrentUser() == null) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("user_name_key", userName);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                } else {
                    ParseQuery<ExtendedParseUser> query = new ParseQuery<>(ExtendedParseUser.class);
                    // The query matches on the username column and takes the first result.
                    query.whereEqualTo(ExtendedParseUser.Columns.username.name(), userName);

                    query.getFirstInBackground(new GetCallback<ExtendedParseUser>() {
                        @Override
                        public void done(ExtendedParseUser object, ParseException e) {
                            if (e == null) {
                                sendUserMessage(UserMapper.map(object));
                            } else {
                                // The log tag is the Parse error code turned into a string.
                                Log.e(e.getCode() + "", e.getMessage());
                                finish();
                                Toast.makeText(ProfileActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            } else {
                // A link whose path is not user/<name> closes the screen without a message.
                finish();
            }

        } else {
            Toast.makeText(this, "Inactive profile OR deleted by author", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    private void sendUserMessage(Parcelable user) {
        // What 1 is the case processMessage handles.
        handler.obtainMessage(1, user).sendToTarget();
    }

    @Override
    public void onBackPressed() {
        // Closes outright. The default back handling would first pop the profile fragment that was
        // added to the back stack.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The activity is set before resume so that queued messages find it when they are
        // processed.
        handler.setActivity(this);
        handler.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the field makes the handler drop later messages instead of touching a destroyed
        // activity.
        handler.setActivity(null);
    }
}
