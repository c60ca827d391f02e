/*
 * Carries out the actions on a question: voting, sharing and unsharing, deleting a question or a
 * vote, and opening related screens through intents. Parse cloud functions do the server work, and
 * each result is mapped and posted over EventBus, as a QuestionCarrier for a change or a
 * QuestionBox for a deletion. Between register and unregister the presenter receives those events
 * and forwards them to its QuestionListener, and a QuestionWrapper event makes it reload that
 * question by id. Sharing and vote deletion change the local Question first and post it at once,
 * then post the server's copy when the call returns.
 */
package com.teldedor.zagapps.presenters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.CommentsActivity;
import com.teldedor.zagapps.activities.FollowActivity;
import com.teldedor.zagapps.activities.PictureDetailsActivity;
import com.teldedor.zagapps.activities.ProfileActivity;
import com.teldedor.zagapps.activities.settings.FeedbackActivity;
import com.teldedor.zagapps.chat.activities.SendInChatActivity;
import com.teldedor.zagapps.chat.adapters.MessageAdapter;
import com.teldedor.zagapps.model.hum.Option;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.mappers.QuestionMapper;
import com.teldedor.zagapps.model.mappers.UserMapper;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseQuestion;
import com.teldedor.zagapps.util.AnalyticsNames;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.views.ProfileView;
import com.teldedor.zagapps.views.QuestionView;
import com.teldedor.zagapps.wrappers.QuestionBox;
import com.teldedor.zagapps.wrappers.QuestionCarrier;
import com.teldedor.zagapps.wrappers.QuestionWrapper;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements QuestionView and ProfileView itself, so callers of those interfaces reach these
 * methods directly.
 */
public class QuestionActionsPresenter implements QuestionView, ProfileView {
    /**
     * Used to build intents and start activities; the transition override needs it to be an
     * Activity, and openPictureDetails casts it to one.
     */
    private Context context;
    private QuestionListener listener;

    public interface QuestionListener {
        void onQuestionChanged(Question question);

        void onQuestionDeleted(Question question);

        void onQuestionLoaded(Question question);
    }

    public QuestionActionsPresenter(Context context, QuestionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public QuestionActionsPresenter(Context context, MessageAdapter adapter) {
        this.context = context;
    }

    /**
     * id is sent as voteId. When sharedFrom is null the parameter is left out entirely instead of
     * being sent as null.
     */
    public void voteOnQuestion(String objectId, int id, User sharedFrom) {
        Map<String, Object> params = new HashMap();
        params.put("questionId", objectId);
        params.put("voteId", id);
        if (sharedFrom != null) {
            params.put("sharedFrom", sharedFrom.getObjectId());
        }
        ParseCloud.callFunctionInBackground("createVote", params, new FunctionCallback<ParseQuestion>() {
            @Override
            public void done(ParseQuestion result, ParseException e) {
                handleResult(result, e);
            }

            public void handleResult(ParseQuestion object, ParseException e) {
                if (e == null) {
                    // The updated question reaches listener.onQuestionChanged through
                    // onEvent(QuestionCarrier), and any other subscriber too. A failure only logs;
                    // nothing was changed locally beforehand.
                    EventBus.getDefault().post(new QuestionCarrier(QuestionMapper.map(object)));
                } else {
                    Log.e("", "failed to save vote: " + e.getMessage());
                }
            }
        });
    }

    public void openPictureDetails(View view, ArrayList<Uri> source, int pos) {
        // The context must be an Activity, since it is cast before the call.
        PictureDetailsActivity.start((Activity) this.context, view, source, pos);
    }

    @Override
    public void openShares(String objectId) {
        Intent intent = new Intent(this.context, FollowActivity.class);
        intent.putExtra("question_id_key", objectId);
        // Type 4 makes FollowListPresenter load the users this question was shared from.
        intent.putExtra("type_key", 4);
        this.context.startActivity(intent);
        // Zero animations make the switch instant; a context that is not an Activity cannot take
        // the override, so the override is skipped.
        if (this.context instanceof Activity) {
            ((Activity) this.context).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void openProfile(User user) {
        Intent intent = new Intent(this.context, ProfileActivity.class);
        // The User goes in as an extra, so it must be Parcelable or Serializable for putExtra to
        // accept it.
        intent.putExtra("user_key", user);
        this.context.startActivity(intent);
        if (this.context instanceof Activity) {
            ((Activity) this.context).overridePendingTransition(0, 0);
        }
    }

    public void openVoters(int voteId, String optionName, String questionId) {
        // These keys are the ones FollowListPresenter.setup reads.
        Intent intent = new Intent(this.context, FollowActivity.class);
        intent.putExtra("question_id_key", questionId);
        intent.putExtra("vote_id_key", voteId);
        intent.putExtra("option_value_key", optionName);
        // Type 3 opens the voters list for one option. optionName is shown as its title.
        intent.putExtra("type_key", 3);
        this.context.startActivity(intent);
        if (this.context instanceof Activity) {
            ((Activity) this.context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Events reach this presenter only between register and unregister, so each register call
     * needs a matching unregister.
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(QuestionCarrier event) {
        // listener is called without a null check, so it must be set before any event arrives.
        this.listener.onQuestionChanged(event.getQuestion());
    }

    /**
     * Reloads the question named in the event from the server rather than using the posted object.
     * Only the first result is used, and an error or an empty list leaves the listener uncalled.
     */
    @Subscribe
    public void onEvent(QuestionWrapper event) {
        Map<String, Object> params = new HashMap();
        params.put("questionId", event.getQuestion().getObjectId());
        ParseCloud.callFunctionInBackground("getQuestionById", params, new FunctionCallback<List<ParseQuestion>>() {
            @Override
            public void done(List<ParseQuestion> result, ParseException e) {
                handleResult(result, e);
            }

            public void handleResult(List<ParseQuestion> object, ParseException e) {
                if (object != null && object.size() > 0) {
                    QuestionActionsPresenter.this.listener.onQuestionLoaded(QuestionMapper.map(object.get(0)));
                }
            }
        });
    }

    @Subscribe
    public void onEvent(QuestionBox event) {
        // Reached through the QuestionBox that deleteQuestion posts after a successful server
        // delete.
        this.listener.onQuestionDeleted(event.getQuestion());
    }

    @Override
    public void openComments(String objectId) {
        Intent intent = new Intent(this.context, CommentsActivity.class);
        intent.putExtra("question_id_key", objectId);
        this.context.startActivity(intent);
        if (this.context instanceof Activity) {
            ((Activity) this.context).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void reportQuestion(String objectId) {
        Intent intent = new Intent(this.context, FeedbackActivity.class);
        // Here type 3 goes to FeedbackActivity, not to FollowListPresenter, where the same value
        // means voters.
        intent.putExtra("type_key", 3);
        intent.putExtra("question_id_key", objectId);
        this.context.startActivity(intent);
        if (this.context instanceof Activity) {
            ((Activity) this.context).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void shareLink(String objectId) {
        // Opens the system chooser with a plain-text link built from the objectId, then logs the
        // share event whether or not the user picks a target.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", "https://www.pollapp.example/question/" + objectId);
        this.context.startActivity(Intent.createChooser(intent, "How do you want to share?"));
        AppUtils.logEventWithUser(FirebaseAnalytics.getInstance(this.context), AnalyticsNames.actionShareQuestion);
    }

    @Override
    public void sendInChat(String objectId) {
        SendInChatActivity.start(this.context, objectId);
    }

    @Override
    public void toggleShare(final Question question) {
        // params is built before the branch and captured by the callbacks in both branches.
        Map<String, Object> params = new HashMap();
        params.put("questionId", question.getObjectId());
        if (question.isShared()) {
            // Unsharing asks for confirmation first and cancel does nothing. On yes the local
            // question is changed and posted before the server call, so the screen updates at
            // once.
            new AlertDialog.Builder(this.context, R.style.MyAlertDialogStyle).setTitle(R.string.general_confirm).setPositiveButton(R.string.general_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    question.shared = false;
                    question.sharesCount--;
                    // Removes the first sharer, relying on the current user's entry sitting at
                    // index 0, where the share branch inserts it.
                    question.sharedFromUsers.remove(0);
                    EventBus.getDefault().post(new QuestionCarrier(question));
                    ParseCloud.callFunctionInBackground("unShareQuestion", params, new FunctionCallback<ParseQuestion>() {
                        @Override
                        public void done(ParseQuestion result, ParseException e) {
                            handleResult(result, e);
                        }

                        public void handleResult(ParseQuestion object, ParseException e) {
                            if (e == null) {
                                EventBus.getDefault().post(new QuestionCarrier(QuestionMapper.map(object)));
                            } else {
                                Log.e("", "failed to unshare question: " + e.getMessage());
                            }
                        }
                    });
                }
            }).setNegativeButton(R.string.general_cancel, null).show();
            return;
        }
        // Sharing needs no confirmation: the local state flips at once, with the current user
        // added at index 0, and is posted before the cloud call.
        question.shared = true;
        question.sharesCount++;
        question.sharedFromUsers.add(0, UserMapper.map(ExtendedParseUser.getCurrentUser()));
        EventBus.getDefault().post(new QuestionCarrier(question));
        ParseCloud.callFunctionInBackground("shareQuestion", params, new FunctionCallback<ParseQuestion>() {
            @Override
            public void done(ParseQuestion result, ParseException e) {
                handleResult(result, e);
            }

            public void handleResult(ParseQuestion object, ParseException e) {
                if (e == null) {
                    // The server's copy replaces the local one for every subscriber.
                    EventBus.getDefault().post(new QuestionCarrier(QuestionMapper.map(object)));
                } else {
                    Log.e("", "failed to share question: " + e.getMessage());
                    // The local share is undone, as the unshare branch does it.
                    question.shared = false;
                    question.sharesCount--;
                    question.sharedFromUsers.remove(0);
                    EventBus.getDefault().post(new QuestionCarrier(question));
                }
            }
        });
    }

    @Override
    public void deleteQuestion(String objectId) {
        Map<String, Object> params = new HashMap();
        params.put("questionId", objectId);
        // Nothing changes locally before the call; only a successful delete posts a QuestionBox,
        // which onEvent turns into onQuestionDeleted.
        ParseCloud.callFunctionInBackground("deleteQuestion", params, new FunctionCallback<ParseQuestion>() {
            @Override
            public void done(ParseQuestion result, ParseException e) {
                handleResult(result, e);
            }

            public void handleResult(ParseQuestion object, ParseException e) {
                if (e == null) {
                    EventBus.getDefault().post(new QuestionBox(QuestionMapper.map(object)));
                } else {
                    Log.e("", "failed to delete question: " + e.getMessage());
                }
            }
        });
    }

    @Override
    public void deleteVote(Question item) {
        if (item != null) {
            for (Option option : item.getOptions()) {
                if (option.voted) {
                    // The local change and its post happen before the server answers; a failed
                    // call only logs.
                    item.deleteVote(option.id);
                    EventBus.getDefault().post(new QuestionCarrier(item));
                    Map<String, Object> params = new HashMap();
                    params.put("questionId", item.getObjectId());
                    params.put("voteId", option.id);
                    ParseCloud.callFunctionInBackground("deleteVote", params, new FunctionCallback<ParseQuestion>() {
                        @Override
                        public void done(ParseQuestion result, ParseException e) {
                            handleResult(result, e);
                        }

                        public void handleResult(ParseQuestion object, ParseException e) {
                            if (e == null) {
                                EventBus.getDefault().post(new QuestionCarrier(QuestionMapper.map(object)));
                            } else {
                                Log.e("", "failed to delete vote: " + e.getMessage());
                            }
                        }
                    });
                }
            }
        }
    }
}
