/*
 * Stand-in for the Firebase Realtime Database client (its pre-AndroidX versions are not served
 * here), talking over HTTP to the chat tree of the backend stand-in in stubs/backend.
 */
package com.google.firebase.database;

/**
 * A location read in an order (by key, or ascending by one child's value) and maybe limited to
 * its last children. Listeners belong to the location: removeEventListener on any query or
 * reference of the same location removes them.
 */
public class Query {
    final FirebaseDatabase database;
    /** Path from the root without leading or trailing '/', "" for the root. */
    final String path;
    /** The child ordered by, or null for key order. */
    final String orderBy;
    /** How many of the last children are kept, 0 for all. */
    final int limit;

    Query(FirebaseDatabase database, String path, String orderBy, int limit) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.limit = limit;
    }

    /**
     * Replaces any earlier ordering, where Firebase throws IllegalArgumentException on a second
     * orderBy call.
     */
    public Query orderByChild(String path) {
        return new Query(database, this.path, path, limit);
    }

    /**
     * Takes any limit, and 0 means all here, where Firebase throws IllegalArgumentException for a
     * limit that is not positive or is set twice.
     */
    public Query limitToLast(int limit) {
        return new Query(database, path, orderBy, limit);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(this, listener, false);
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, false);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, true);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unlisten(path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }
}
