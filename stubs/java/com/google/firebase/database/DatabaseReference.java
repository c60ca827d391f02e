/*
 * Stand-in for the Firebase Realtime Database client (its pre-AndroidX versions are not served
 * here), talking over HTTP to the chat tree of the backend stand-in in stubs/backend.
 */
package com.google.firebase.database;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.Random;

/**
 * One location of the chat tree. Writes go to the server in the order they are made; the
 * listeners see them when the server streams them back.
 */
public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();
    private static final int[] lastRandomChars = new int[12];
    private static long lastPushTime;

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, 0);
    }

    public DatabaseReference child(String pathString) {
        // The path is not checked for forbidden characters or stray slashes, unlike the SDK.
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * A child with a new key made here: 8 characters of the time in ms, then 12 random ones
     * (counted up within the same ms), so keys are unique and sort by creation time.
     */
    public DatabaseReference push() {
        return child(nextPushId());
    }

    /**
     * The last segment of the path, null for the root.
     */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Stores the value (a POJO's fields, a Boolean, a String, a Number...); null deletes.
     */
    public void setValue(final Object value) {
        // The SDK raises local events for a write at once, before the server confirms it; here
        // nothing is seen until the stream carries the write back.
        database.write(new Runnable() {
            @Override
            public void run() {
                try {
                    database.send("PUT", path, FirebaseDatabase.GSON.toJsonTree(value));
                } catch (IOException e) {
                    Log.w("FirebaseDatabase", "setValue " + path + ": " + e.getMessage());
                }
            }
        });
    }

    /**
     * Sets every key (a relative path, '/' allowed) to its value in one atomic write.
     */
    public void updateChildren(final Map<String, Object> update, final CompletionListener listener) {
        final JsonObject body = new JsonObject();
        for (Map.Entry<String, Object> entry : update.entrySet())
            body.add(entry.getKey(), FirebaseDatabase.GSON.toJsonTree(entry.getValue()));
        database.write(new Runnable() {
            @Override
            public void run() {
                DatabaseError error = null;
                try {
                    database.send("PATCH", path, body);
                } catch (IOException e) {
                    error = new DatabaseError(e.getMessage());
                }
                final DatabaseError result = error;
                database.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) listener.onComplete(result, DatabaseReference.this);
                    }
                });
            }
        });
    }

    /**
     * Reads the current value, lets the handler transform it and writes the result back if it
     * differs; onComplete gets the value as it then stands.
     */
    public void runTransaction(final Transaction.Handler handler) {
        database.write(new Runnable() {
            @Override
            public void run() {
                DatabaseError error = null;
                boolean committed = false;
                DataSnapshot snapshot = null;
                try {
                    // doTransaction runs once, on the server's value, and the result is written
                    // with no check that another write came in between; the SDK may call it
                    // several times, retrying until its compare-and-set on the server succeeds.
                    JsonElement current = database.get(path);
                    Transaction.Result result = handler.doTransaction(new MutableData(current));
                    JsonElement next = result.data.value;
                    if (!next.equals(current)) database.send("PUT", path, next);
                    committed = true;
                    snapshot = new DataSnapshot(DatabaseReference.this, next);
                } catch (IOException e) {
                    error = new DatabaseError(e.getMessage());
                }
                final DatabaseError resultError = error;
                final boolean resultCommitted = committed;
                final DataSnapshot resultSnapshot = snapshot;
                database.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.onComplete(resultError, resultCommitted, resultSnapshot);
                    }
                });
            }
        });
    }

    private static synchronized String nextPushId() {
        long now = System.currentTimeMillis();
        boolean sameMillisecond = now == lastPushTime;
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameMillisecond) {
            for (int i = 0; i < 12; i++) lastRandomChars[i] = random.nextInt(64);
        } else {
            int i = 11;
            for (; i > 0 && lastRandomChars[i] == 63; i--) lastRandomChars[i] = 0;
            lastRandomChars[i]++;
        }
        for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(lastRandomChars[i]);
        return new String(id);
    }
}
