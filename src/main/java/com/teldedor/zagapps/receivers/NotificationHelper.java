/*
 * Shows Parse push messages as notifications grouped by tag, using static shared state. init must
 * run first to set the NotificationManager, and pendingMessages keeps the text already shown for
 * each tag so later messages append to it. Tapping or dismissing the notification re-broadcasts
 * the original push extras with Parse's open or delete action, limited to this app's package.
 * cancelNotification clears both the notification and its stored text.
 */
package com.teldedor.zagapps.receivers;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.teldedor.zagapps.HumApplication;
import com.teldedor.zagapps.R;
import com.parse.ParsePushBroadcastReceiver;

import java.util.HashMap;
import java.util.Random;

public class NotificationHelper {

    private static NotificationManager notificationManager;
    private static HashMap<String, String> pendingMessages = new HashMap<>();

    public static void init(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void showNotification(Context context, String tag, Intent intent, String title, String message) {

        // Grab the extras from our push payload.
        Bundle extras = intent.getExtras();

        String packageName = HumApplication.getInstance().getPackageName();

        Random random = new Random();

        // Separate random request codes keep the open and delete PendingIntents, and those of
        // other notifications, from being merged into one under FLAG_UPDATE_CURRENT.
        int contentIntentId = random.nextInt();
        int deleteIntentId = random.nextInt();


        Intent contentIntent = new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_OPEN);

        // Forward the Parse Push extras.
        contentIntent.putExtras(extras);

        contentIntent.setPackage(packageName);

        Intent deleteIntent = new Intent(ParsePushBroadcastReceiver.ACTION_PUSH_DELETE);
        deleteIntent.putExtras(extras);
        deleteIntent.setPackage(packageName);

        // Actually build the notification with our pending forwarding intent.
        PendingIntent pendingContentIntent = PendingIntent.getBroadcast(HumApplication.getInstance(), contentIntentId, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingDeleteIntent = PendingIntent.getBroadcast(HumApplication.getInstance(), deleteIntentId, deleteIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(HumApplication.getInstance())
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorAccent))
                        .setContentText(message)
                        .setContentIntent(pendingContentIntent)
                        .setDefaults(NotificationCompat.DEFAULT_ALL)
                        .setDeleteIntent(pendingDeleteIntent);

        // Messages for the same tag are stacked into one notification
        String text;
        // For tag "q1", a first message "A" stores "A"; a second message "B" stores "A\nB", and
        // the big-text style below shows the whole string.
        if (pendingMessages.get(tag) != null){
            text = pendingMessages.get(tag);
            text += "\n" + message;

            pendingMessages.put(tag, text);
        }
        else{
            pendingMessages.put(tag, message);
        }

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle()
                .bigText(pendingMessages.get(tag));
        notificationBuilder.setStyle(bigTextStyle);


        // The fixed id 0 combined with the tag means a new message for the same tag replaces the
        // earlier notification rather than adding a second one.
        notificationManager.notify(tag, 0, notificationBuilder.build());
    }

    public static void cancelNotification(String tag){
        notificationManager.cancel(tag, 0);

        // Dropping the stored text makes the next message for this tag start a fresh list.
        pendingMessages.remove(tag);
    }
}
