/*
 * Stand-in for the Firebase Realtime Database client (its pre-AndroidX versions are not served
 * here), talking over HTTP to the chat tree of the backend stand-in in stubs/backend.
 */
package com.google.firebase.database;

/**
 * Read-modify-write of one location: see DatabaseReference.runTransaction.
 */
public class Transaction {

    public interface Handler {
        /**
         * Called off the main thread with the current value; returns what to store.
         */
        Result doTransaction(MutableData currentData);

        /**
         * Called on the main thread with the value as it stands after the transaction.
         */
        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final MutableData data;

        Result(MutableData data) {
            this.data = data;
        }
    }

    /**
     * Unlike Firebase's Transaction, there is no abort(), so a handler can only return success.
     */
    public static Result success(MutableData resultData) {
        return new Result(resultData);
    }
}
