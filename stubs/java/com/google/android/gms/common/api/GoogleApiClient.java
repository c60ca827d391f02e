package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' GoogleApiClient, as NewQuestionActivity uses it (Play services are a
 * device's, which these machines lack). An auto-managed client connects on the main looper right
 * after it is built and always succeeds; callbacks registered on a connected client are told at once,
 * as the real one does. Only the members the app calls.
 */
public class GoogleApiClient {
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private boolean connected;

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    public void registerConnectionCallbacks(ConnectionCallbacks listener) {
        callbacks.add(listener);
        if (connected) {
            listener.onConnected(null);
        }
    }

    /**
     * This is private here, while the real connect is public, so only an auto-managed client ever
     * connects, and nothing disconnects it.
     */
    private void connect() {
        connected = true;
        for (ConnectionCallbacks listener : new ArrayList<>(callbacks)) {
            listener.onConnected(null);
        }
    }

    public static final class Builder {
        private boolean autoManage;

        public Builder(Context context) {
        }

        public Builder addApi(Api<?> api) {
            return this;
        }

        /**
         * The activity and the failure listener are ignored, so the client does not follow the
         * activity's start and stop as the real one does.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManage = true;
            return this;
        }

        public GoogleApiClient build() {
            final GoogleApiClient client = new GoogleApiClient();
            if (autoManage) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        client.connect();
                    }
                });
            }
            return client;
        }
    }
}
