/*
 * Handles Parse push broadcasts. Received pushes are parsed from their JSON payload, announced on
 * the EventBus and shown through NotificationHelper; opened pushes start the activity that matches
 * the payload's numeric type. parsePushData serves both paths and yields null for an unreadable
 * payload, which makes either path do nothing. startIntents chooses how activities are launched
 * from HumApplication.getState(): a PendingIntent when it is positive, otherwise a new task stack
 * rooted at MainActivity.
 */
package com.teldedor.zagapps.receivers;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.teldedor.zagapps.HumApplication;
import com.teldedor.zagapps.activities.MainActivity;
import com.teldedor.zagapps.activities.ProfileActivity;
import com.teldedor.zagapps.activities.QuestionDetailsActivity;
import com.teldedor.zagapps.chat.activities.AllMessagesActivity;
import com.teldedor.zagapps.chat.activities.MessagesActivity;
import com.teldedor.zagapps.model.hum.PushNotification;
import com.teldedor.zagapps.wrappers.CountHolder;
import com.teldedor.zagapps.wrappers.IntHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PushNotificationReceiver extends com.parse.ParsePushBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Only the three Parse push actions are handled and any other action is ignored; delete
        // goes straight to the parent's onPushDismiss.
        switch (action) {
            case com.parse.ParsePushBroadcastReceiver.ACTION_PUSH_RECEIVE:
                onPushReceive(context, intent);
                break;
            case com.parse.ParsePushBroadcastReceiver.ACTION_PUSH_DELETE:
                super.onPushDismiss(context, intent);
                break;
            case com.parse.ParsePushBroadcastReceiver.ACTION_PUSH_OPEN:
                onPushOpen(context, intent);
                break;

            default:

                break;
        }
    }

    @Override
    protected void onPushReceive(Context context, Intent intent) {

        PushNotification notification = parsePushData(intent);

        if (notification == null) {
            return;
        }

        // Posted before the type switch, so an event goes out for every parsed push, even a type
        // with no notification case. Chat pushes (type 7) post IntHolder and all others post
        // CountHolder.
        if(notification.type == 7){
            EventBus.getDefault().post(new IntHolder(1));
        }
        else {
            EventBus.getDefault().post(new CountHolder(1));
        }

        // Build notification
        switch (notification.type) {
            // The tag decides which pushes stack into one notification. Type 1 uses the fixed tag
            // "id", so all such pushes share one notification, and type 2 stacks per sender. Types
            // 3 to 6 use the question id, so answers, comments and mentions on one question stack
            // together, and type 7 stacks per chat. Other types show nothing.
            case 1:
                NotificationHelper.showNotification(context, "id", intent, notification.title, notification.alert);
                break;
            case 2:
                NotificationHelper.showNotification(context, notification.fromUserId, intent, notification.title, notification.alert);
                break;
            case 3:
                NotificationHelper.showNotification(context, notification.questionId, intent, notification.title, notification.alert);
                break;
            case 4:
                NotificationHelper.showNotification(context, notification.questionId, intent, notification.title, notification.alert);
                break;
            case 5:
                NotificationHelper.showNotification(context, notification.questionId, intent, notification.title, notification.alert);
                break;
            case 6:
                NotificationHelper.showNotification(context, notification.questionId, intent, notification.title, notification.alert);
                break;
            case 7:
                NotificationHelper.showNotification(context, notification.chatId, intent, notification.title, notification.alert);
                break;
        }
    }

    @Override
    protected void onPushOpen(Context context, Intent intent) {

        PushNotification notification = parsePushData(intent);

        if (notification == null) {
            return;
        }

        switch (notification.type) {
            // Opens MainActivity in a new task that is kept out of the recents list.
            case 1: {
                Intent i = new Intent(context, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

                startIntents(new Intent[]{i}, context);
                break;
            }
            case 2:
                Intent i = new Intent(context, ProfileActivity.class);
                i.putExtra("user_id_key", notification.fromUserId);

                startIntents(new Intent[]{i}, context);
                break;
            case 3:
                Intent answeredIntent = new Intent(context, QuestionDetailsActivity.class);
                answeredIntent.putExtra(QuestionDetailsActivity.questionIdKey, notification.questionId);
                // The title passed to the question screen is the sender's name followed by "
                // answered on"; cases 4 and 6 pass no title.
                answeredIntent.putExtra(QuestionDetailsActivity.titleKey, notification.fromUserName + " answered on");

                startIntents(new Intent[]{answeredIntent}, context);
                break;
            case 4:
                Intent commentIntent = new Intent(context, QuestionDetailsActivity.class);
                commentIntent.putExtra(QuestionDetailsActivity.questionIdKey, notification.questionId);

                startIntents(new Intent[]{commentIntent}, context);
                break;
            case 5:
                Intent mentionIntent = new Intent(context, QuestionDetailsActivity.class);
                mentionIntent.putExtra(QuestionDetailsActivity.questionIdKey, notification.questionId);
                mentionIntent.putExtra(QuestionDetailsActivity.titleKey, notification.fromUserName + " mentioned you");

                startIntents(new Intent[]{mentionIntent}, context);
                break;
            case 6:
                Intent commentMentionIntent = new Intent(context, QuestionDetailsActivity.class);
                commentMentionIntent.putExtra(QuestionDetailsActivity.questionIdKey, notification.questionId);

                startIntents(new Intent[]{commentMentionIntent}, context);
                break;
            case 7:
                Intent pushIntent = new Intent(context, MessagesActivity.class);
                pushIntent.putExtra("chat_id_key", notification.chatId);

                List<Intent> intents = new ArrayList<>();
                // When AllMessagesActivity.activeScreen is zero or below, the chat list is placed
                // before the chat, so Back from MessagesActivity returns to the list, and
                // setActiveScreen(1) is called at once. When the list is already active, only
                // MessagesActivity is started.
                if (AllMessagesActivity.activeScreen <= 0){
                    intents.add(new Intent(context, AllMessagesActivity.class));
                    AllMessagesActivity.setActiveScreen(1);
                }
                intents.add(pushIntent);

                startIntents(intents.toArray(new Intent[intents.size()]), context);
                break;
        }
    }

    /**
     * Precondition: pushIntents is non-empty and its first element names an explicit component, as
     * every intent built in onPushOpen does. The last intent in the array ends up on top.
     */
    private void startIntents(Intent[] pushIntents, Context context){

        if (HumApplication.getState() > 0) {
            // Request code 0 with FLAG_UPDATE_CURRENT means that a matching earlier PendingIntent
            // has its extras replaced rather than keeping old ones.
            PendingIntent pending = PendingIntent.getActivities(context, 0, pushIntents, PendingIntent.FLAG_UPDATE_CURRENT);
            try {
                pending.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }

        } else {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

            // MainActivity is added as the root only when the first intent is not already for it,
            // so the stack never starts with it twice. For a top-level class, the canonical name
            // equals the component's class name.
            if (!pushIntents[0].getComponent().getClassName().equals(MainActivity.class.getCanonicalName())) {
                stackBuilder.addNextIntent(new Intent(context, MainActivity.class)); // Adds the back stack
            }

            for (Intent intent : pushIntents) {
                stackBuilder.addNextIntent(intent);
            }

            // Starts the activity on click
            stackBuilder.startActivities();
        }
    }

    private PushNotification parsePushData(Intent intent) {
        PushNotification data = null;
        // The Parse payload arrives as a JSON string in this extra, and Gson maps it onto
        // PushNotification; a missing extra makes fromJson return null.
        String pushData = intent.getStringExtra("com.parse.Data");
        Gson mapper = new Gson();
        try {
            data = mapper.fromJson(pushData, PushNotification.class);
        } catch (JsonSyntaxException e) {
            // A malformed payload is logged and null is returned, which both push handlers treat
            // as nothing to do.
            Log.e("getPushData", e.getMessage());
        }

        return data;
    }

}
