/*
 * Turns an incoming Firebase Cloud Messaging message into a system notification. onMessageReceived
 * reads the title and body from the notification payload and the "type" and "id" entries from the
 * data map. buildIntent maps the type to the activity a tap should open, and that intent is
 * wrapped in a PendingIntent attached to the notification. Messages without a notification payload
 * produce nothing.
 */
package com.teldedor.zagapps.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.MainActivity;
import com.teldedor.zagapps.activities.NewQuestionActivity;
import com.teldedor.zagapps.activities.ProfileActivity;
import com.teldedor.zagapps.activities.QuestionDetailsActivity;

import java.util.Random;

public class FirebaseNotificationReceiver extends FirebaseMessagingService {

    /**
     * The type must be non-null, because a switch on a null String throws; onMessageReceived
     * passes "" instead, which falls to the default branch. Both MainActivity branches clear the
     * task, so the app restarts at its main screen. The id is only read for the profile and
     * question-details types.
     */
    public static Intent buildIntent(Context context, String type, String id) {
        Intent intent;
        switch (type) {
            case "trending":
                intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra(MainActivity.pushType, true);
                break;
            case "user_profile":
                intent = new Intent(context, ProfileActivity.class);
                intent.putExtra("user_id_key", id);
                break;
            case "create_question":
                intent = new Intent(context, NewQuestionActivity.class);
                break;
            case "question_details":
                intent = new Intent(context, QuestionDetailsActivity.class);
                intent.putExtra(QuestionDetailsActivity.questionIdKey, id);
                break;
            case "general":
            default:
                intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
        }

        // Added on every branch, so any target activity can tell it was opened from a
        // notification.
        intent.putExtra("fromNotification", true);

        return intent;
    }

    @Override
    public void onMessageReceived(com.google.firebase.messaging.RemoteMessage remoteMessage) {

        com.google.firebase.messaging.RemoteMessage.Notification notification = remoteMessage.getNotification();

        if (notification != null) {
            String type = remoteMessage.getData().get("type");
            String id = remoteMessage.getData().get("id");

            if (type == null) {
                type = "";
            }

            String message = notification.getBody();
            String title = notification.getTitle();

            // One random value serves as both the PendingIntent request code and the notification
            // id. Each message therefore gets its own notification and its own PendingIntent,
            // instead of FLAG_UPDATE_CURRENT rewriting the extras of an earlier one.
            int notificationId = new Random().nextInt();

            Intent intent = buildIntent(FirebaseNotificationReceiver.this, type, id);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(FirebaseNotificationReceiver.this)
                            .setSmallIcon(R.drawable.ic_notification)
                            .setContentText(message)
                            .setContentTitle(title)
                            .setDefaults(NotificationCompat.DEFAULT_ALL)
                            .setAutoCancel(true);

            notificationBuilder.setContentIntent(PendingIntent.getActivity(FirebaseNotificationReceiver.this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT));

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }
}
