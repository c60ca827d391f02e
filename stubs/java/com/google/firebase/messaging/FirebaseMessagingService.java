/*
 * Runs onMessageReceived on the main thread, where FCM's real service calls it on a background
 * thread.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for FCM's FirebaseMessagingService (firebase-messaging; the served versions are AndroidX).
 * As on a device, a message arrives as a started-service intent (action
 * "com.google.firebase.MESSAGING_EVENT") whose extras are the message bundle (see RemoteMessage);
 * each one goes to onMessageReceived on the main thread.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
