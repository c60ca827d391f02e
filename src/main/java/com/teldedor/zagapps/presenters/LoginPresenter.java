/*
 * Drives sign-in from the login screen. Each provider button calls its login method, and the
 * provider's result comes back through the activity's onActivityResult into handleActivityResult.
 * A successful token then reaches Parse either through logInWith or through the Instagram cloud
 * function. Every successful path ends in onSignedIn, which stores the user on the installation
 * and then starts the next screens, while failures only call showMessage and leave the login
 * screen open. handleIntent should run before a sign-in completes, so that onSignedIn can read the
 * linked profile or question from userName and questionId.
 */
package com.teldedor.zagapps.presenters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldedor.zagapps.activities.MainActivity;
import com.teldedor.zagapps.activities.ProfileActivity;
import com.teldedor.zagapps.activities.QuestionDetailsActivity;
import com.teldedor.zagapps.model.FacebookUser;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.view.MessageView;
import com.parse.FunctionCallback;
import com.parse.LogInCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Signs in with Facebook, Twitter or Instagram. Facebook and Twitter accounts log in to Parse with
 * their auth data {id, access_token}; an Instagram token is exchanged by the "logInWithInstagram"
 * cloud function for a session. Once signed in, this device's installation points at the user, and
 * the app opens on the link that led here, if any. Errors go to showMessage.
 */
public class LoginPresenter extends MvpBasePresenter<MessageView> {
    /**
     * Used to open the provider sign-in screens, to start the next screens and to finish itself
     * after sign-in.
     */
    private final Activity activity;
    /**
     * Receives the Facebook login result that handleActivityResult forwards to it.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private final TwitterAuthClient twitterAuthClient = new TwitterAuthClient();
    /**
     * Set by handleIntent and read only in onSignedIn; null when the opening intent carried no
     * link.
     */
    private String userName;
    private String questionId;

    public LoginPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the profile ("user_name_key") or question ("question_id_key") a link asked for while
     * nobody was signed in.
     */
    public void handleIntent(Intent intent) {
        userName = intent.getStringExtra("user_name_key");
        questionId = intent.getStringExtra(QuestionDetailsActivity.questionIdKey);
    }

    public void loginWithFacebook() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                AccessToken token = loginResult.getAccessToken();
                // Passing the AccessToken lets logInWith fetch the Graph profile when this
                // Facebook account signs up for the first time.
                logInWith("facebook", token.getUserId(), token.getToken(), token);
            }

            // A cancelled Facebook dialog shows no message and leaves the login screen as it is.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                showMessage(error.getMessage());
            }
        });
        // The email permission is what allows the Graph profile request to return an email for a
        // new user.
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email", "user_friends"));
    }

    public void loginWithTwitter() {
        twitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                // Twitter's numeric user id becomes the string id of the auth data, and no
                // AccessToken is passed, so a new Twitter user gets no profile fill.
                logInWith("twitter", String.valueOf(result.data.getUserId()), result.data.getAuthToken().token, null);
            }

            @Override
            public void failure(TwitterException exception) {
                showMessage(exception.getMessage());
            }
        });
    }

    /**
     * Request code 1 is the Instagram sign-in page, which returns its token under "token"; other
     * results belong to the Facebook and Twitter clients.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            // A cancelled Instagram page, or one that returns no data, is ignored without a
            // message.
            if (resultCode == Activity.RESULT_OK && data != null) {
                loginWithInstagram(data.getStringExtra("token"));
            }
        } else {
            // Both clients receive every other result, because this method does not know which
            // provider started the request.
            callbackManager.onActivityResult(requestCode, resultCode, data);
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void loginWithInstagram(String token) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("accessToken", token);
        // The reply is read as a map holding the session token under "sessionToken";
        // becomeInBackground then makes that session the current Parse user.
        ParseCloud.callFunctionInBackground("logInWithInstagram", params, new FunctionCallback<Map<String, Object>>() {
            @Override
            public void done(Map<String, Object> result, ParseException e) {
                if (e != null) {
                    showMessage(e.getMessage());
                    return;
                }
                ParseUser.becomeInBackground((String) result.get("sessionToken"), new LogInCallback() {
                    @Override
                    public void done(ParseUser user, ParseException e) {
                        if (e == null) {
                            onSignedIn();
                        } else {
                            showMessage(e.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Signs in, or up on first use, the Parse user with this account's auth data. A new Facebook
     * user gets its name, gender, email and picture from the Graph profile.
     */
    private void logInWith(String authType, String id, String token, final AccessToken facebookToken) {
        Map<String, String> authData = new HashMap<>();
        authData.put("id", id);
        authData.put("access_token", token);
        // The continuation runs on the UI thread, because its branches update the view and start
        // activities.
        ParseUser.logInWithInBackground(authType, authData).continueWith(new Continuation<ParseUser, Void>() {
            @Override
            public Void then(Task<ParseUser> task) {
                if (task.getError() != null) {
                    showMessage(task.getError().getMessage());
                } else if (facebookToken != null && task.getResult().isNew()) {
                    fillFacebookProfile((ExtendedParseUser) task.getResult(), facebookToken);
                } else {
                    onSignedIn();
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The picture is downloaded and stored as the user's profile file. A failed profile read or
     * save still signs the user in.
     */
    private void fillFacebookProfile(final ExtendedParseUser user, AccessToken token) {
        GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A null object means the Graph request failed; the user is still signed in, just
                // without profile data.
                if (object == null) {
                    onSignedIn();
                    return;
                }
                // Gson turns the reply's JSON text into a FacebookUser.
                final FacebookUser facebookUser = new Gson().fromJson(object.toString(), FacebookUser.class);
                // Fields the account does not share are left out of the reply.
                if (facebookUser.name != null) {
                    user.setFullName(facebookUser.name);
                }
                if (facebookUser.gender != null) {
                    user.setGender(facebookUser.gender);
                }
                if (facebookUser.email != null) {
                    user.setEmail(facebookUser.email);
                }
                // The picture is fetched and saved on a background thread, since OkHttp's execute
                // and ParseFile.save both block.
                Task.callInBackground(new Callable<ParseFile>() {
                    @Override
                    public ParseFile call() throws Exception {
                        // Any exception here, from the network call or the file save, fails the
                        // task instead of being thrown, and the user is then saved without a
                        // picture.
                        byte[] picture = new OkHttpClient().newCall(new Request.Builder()
                                .url(facebookUser.getProfilePictureUrl()).build()).execute().body().bytes();
                        ParseFile file = new ParseFile("profile.jpg", picture, "image/jpeg");
                        file.save();
                        return file;
                    }
                }).continueWith(new Continuation<ParseFile, Void>() {
                    @Override
                    public Void then(Task<ParseFile> task) {
                        if (task.getError() == null) {
                            user.setProfileImg(task.getResult());
                        }
                        // The user is saved whether or not the picture arrived, so the profile
                        // fields set above are kept either way.
                        user.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e != null) {
                                    showMessage(e.getMessage());
                                }
                                // Runs after the optional error message, so a failed save still
                                // shows the message and then leaves this screen.
                                onSignedIn();
                            }
                        });
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        });
        Bundle parameters = new Bundle();
        // Limits the Graph reply to these fields; the picture field is asked for in its large
        // size.
        parameters.putString("fields", "id,name,email,gender,picture.type(large)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Points this device's installation at the user, so pushes for the user reach it, then opens
     * the app: MainActivity in a new task, with the linked profile or question on top.
     */
    private void onSignedIn() {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("user", ParseUser.getCurrentUser());
        // The next screens open once the save finishes, whether or not it succeeded.
        installation.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                Intent main = new Intent(activity, MainActivity.class);
                // NEW_TASK with CLEAR_TASK removes the login screen and anything beneath it from
                // the back stack.
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // When both a profile and a question were linked, the profile wins.
                if (userName != null) {
                    // startActivities stacks the profile above MainActivity, so leaving the
                    // profile lands on the main screen rather than closing the app.
                    activity.startActivities(new Intent[]{main, new Intent(Intent.ACTION_VIEW,
                            Uri.parse("exampleapp://app.example/user/" + userName), activity, ProfileActivity.class)});
                } else if (questionId != null) {
                    activity.startActivities(new Intent[]{main, new Intent(activity, QuestionDetailsActivity.class)
                            .putExtra(QuestionDetailsActivity.questionIdKey, questionId)});
                } else {
                    activity.startActivity(main);
                }
                // Finishes the login screen in every branch.
                activity.finish();
            }
        });
    }

    private void showMessage(String message) {
        // The view may have detached before a provider or Parse callback arrives; the message is
        // then dropped.
        if (getView() != null) {
            getView().showMessage(message);
        }
    }
}
