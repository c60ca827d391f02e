/*
 * Stand-in for the Firebase Realtime Database client (its pre-AndroidX versions are not served
 * here), talking over HTTP to the chat tree of the backend stand-in in stubs/backend.
 */
package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * An unchanging copy of the value at one location, as the chat tree's JSON.
 */
public class DataSnapshot {
    /**
     * There is no exists, child or getChildren here, unlike the SDK's snapshot.
     */
    private final DatabaseReference ref;
    private final JsonElement value;

    DataSnapshot(DatabaseReference ref, JsonElement value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    /**
     * Where this value lives (FirebaseRecyclerAdapter.getRef uses it).
     */
    public DatabaseReference getRef() {
        return ref;
    }

    /**
     * The value as Map, List, String, Boolean, Long (whole numbers) or Double; null when absent.
     */
    public Object getValue() {
        return toJava(value);
    }

    /**
     * The value mapped onto the class's fields by name; what does not fit is left out.
     */
    public <T> T getValue(Class<T> valueType) {
        // Gson fills fields, private ones too, and ignores getters and setters; the SDK maps
        // public fields and accessors and throws DatabaseException where a value does not fit.
        return FirebaseDatabase.GSON.fromJson(value, valueType);
    }

    private static Object toJava(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonObject()) {
            Map<String, Object> map = new HashMap<>();
            for (Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet())
                map.put(entry.getKey(), toJava(entry.getValue()));
            return map;
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement element : json.getAsJsonArray()) list.add(toJava(element));
            return list;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isBoolean()) return primitive.getAsBoolean();
        if (primitive.isString()) return primitive.getAsString();
        BigDecimal number = primitive.getAsBigDecimal();
        try {
            return number.longValueExact();
        } catch (ArithmeticException notWhole) {
            return number.doubleValue();
        }
    }
}
