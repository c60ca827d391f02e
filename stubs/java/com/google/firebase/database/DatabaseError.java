/*
 * Stand-in for the Firebase Realtime Database client (its pre-AndroidX versions are not served
 * here), talking over HTTP to the chat tree of the backend stand-in in stubs/backend.
 */
package com.google.firebase.database;

/**
 * A failed read, listen or write, with the server's (or the connection's) message.
 */
public class DatabaseError {
    /**
     * The error holds a message only, with no code or toException as in the SDK.
     */
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
