/*
 * Stand-in for the Firebase Realtime Database client (its pre-AndroidX versions are not served
 * here), talking over HTTP to the chat tree of the backend stand-in in stubs/backend.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;

/**
 * The value a transaction works on. The app only hands it back unchanged, so it is opaque here.
 */
public class MutableData {
    /**
     * Holds raw JSON only; unlike Firebase's MutableData, it offers no getValue or setValue.
     */
    final JsonElement value;

    MutableData(JsonElement value) {
        this.value = value;
    }
}
