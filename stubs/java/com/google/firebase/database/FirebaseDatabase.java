/*
 * Stand-in for the Firebase Realtime Database client (its pre-AndroidX versions are not served
 * here), talking over HTTP to the chat tree of the backend stand-in in stubs/backend.
 */
package com.google.firebase.database;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSource;

/**
 * The client of the chat tree whose URL is the manifest meta-data
 * "com.google.firebase.database.URL". The tree's protocol: GET/PUT/PATCH on {@code <url><path>.json};
 * a GET with {@code Accept: text/event-stream} streams {@code put} events whose data is
 * {"path": "/relative/path", "data": value}, the first one with the whole value.
 * Each listened location has one stream on its own thread and a copy of its value; the listeners'
 * events are worked out from that copy and run on the main thread.
 */
public class FirebaseDatabase {

    /**
     * JSON to objects and back by field name. A value that does not fit its field's type (or a
     * type Gson cannot map) is left out instead of failing the whole read.
     */
    static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
            if (JsonElement.class.isAssignableFrom(type.getRawType())) return null;
            TypeAdapter<T> found;
            try {
                found = gson.getDelegateAdapter(this, type);
            } catch (RuntimeException unmappable) {
                found = null;
            }
            final TypeAdapter<T> delegate = found;
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    if (delegate == null) out.nullValue();
                    else delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonElement json = gson.getAdapter(JsonElement.class).read(in);
                    try {
                        // Where the SDK throws DatabaseException for a value that does not fit,
                        // this returns null, so a mismatched field ends up null or, if primitive,
                        // keeps its default.
                        return delegate == null ? null : delegate.fromJsonTree(json);
                    } catch (RuntimeException mismatch) {
                        return null;
                    }
                }
            };
        }
    }).create();

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static FirebaseDatabase instance;

    private final String url;
    private final OkHttpClient client = new OkHttpClient();
    /** The server sends a keep-alive every 20 s, so a silent minute means a dead stream. */
    private final OkHttpClient streamClient = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build();
    /** Writes and transactions, one at a time in the order they were made. */
    private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "chat-tree writes");
            thread.setDaemon(true);
            return thread;
        }
    });
    private final Map<String, Location> locations = new HashMap<>();

    private FirebaseDatabase(String url) {
        this.url = url;
    }

    /**
     * The client of the URL in the running application's manifest meta-data.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            try {
                // The URL comes from manifest meta-data, found through the current application,
                // and not from the default FirebaseApp's options as in the SDK, so no FirebaseApp
                // has to be set up.
                Application application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                instance = new FirebaseDatabase(application.getPackageManager().getApplicationInfo(
                        application.getPackageName(), PackageManager.GET_META_DATA)
                        .metaData.getString("com.google.firebase.database.URL"));
            } catch (Exception e) {
                throw new IllegalStateException("No database URL in the manifest meta-data", e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    // ---- HTTP

    JsonElement get(String path) throws IOException {
        return parse(execute(new Request.Builder().url(url + path + ".json").build()));
    }

    void send(String method, String path, JsonElement body) throws IOException {
        execute(new Request.Builder().url(url + path + ".json")
                .method(method, RequestBody.create(JSON, body.toString())).build());
    }

    private String execute(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            String body = response.body().string();
            if (!response.isSuccessful()) throw new IOException(errorMessage(response, body));
            return body;
        }
    }

    private static String errorMessage(Response response, String body) {
        try {
            return parse(body).getAsJsonObject().get("error").getAsString();
        } catch (RuntimeException notJson) {
            return response.code() + " " + response.message();
        }
    }

    private static JsonElement parse(String json) {
        JsonElement element = new JsonParser().parse(json);
        return element == null ? JsonNull.INSTANCE : element;
    }

    /**
     * A failed write is not retried or held for later; the SDK keeps writes made while offline and
     * sends them when it reconnects.
     */
    void write(Runnable task) {
        writer.execute(task);
    }

    void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    // ---- listening

    /** A listener on a query, with what it was last told. */
    private static class Registration {
        final Query query;
        final Object listener;
        final boolean once;
        volatile boolean active = true;
        LinkedHashMap<String, JsonElement> children = new LinkedHashMap<>();
        JsonElement value;

        Registration(Query query, Object listener, boolean once) {
            this.query = query;
            this.listener = listener;
            this.once = once;
        }
    }

    void listen(Query query, Object listener, boolean once) {
        synchronized (locations) {
            Location location = locations.get(query.path);
            if (location == null) {
                location = new Location(query.path);
                locations.put(query.path, location);
                Thread thread = new Thread(location, "chat-tree " + query.path);
                thread.setDaemon(true);
                thread.start();
            }
            Registration registration = new Registration(query, listener, once);
            location.registrations.add(registration);
            if (location.loaded) deliver(location, registration);
        }
    }

    void unlisten(String path, Object listener) {
        synchronized (locations) {
            Location location = locations.get(path);
            if (location == null) return;
            for (Registration registration : new ArrayList<>(location.registrations)) {
                if (registration.listener == listener) remove(location, registration);
            }
        }
    }

    private void remove(Location location, Registration registration) {
        registration.active = false;
        location.registrations.remove(registration);
        if (location.registrations.isEmpty()) {
            location.stop();
            locations.remove(location.path);
        }
    }

    /**
     * Tells one listener what changed in its query since it was last told: removed, added,
     * changed and moved children in the order that turns its old list into the new one, or the
     * new value. Called with the lock held; the calls run on the main thread.
     */
    private void deliver(Location location, final Registration registration) {
        Query query = registration.query;
        LinkedHashMap<String, JsonElement> children = children(query, location.value);
        if (registration.listener instanceof ChildEventListener) {
            final ChildEventListener listener = (ChildEventListener) registration.listener;
            List<String> keys = new ArrayList<>(registration.children.keySet());
            for (Map.Entry<String, JsonElement> old : registration.children.entrySet()) {
                if (!children.containsKey(old.getKey())) {
                    keys.remove(old.getKey());
                    final DataSnapshot snapshot = snapshot(query, old.getKey(), old.getValue());
                    postTo(registration, new Runnable() {
                        @Override
                        public void run() { listener.onChildRemoved(snapshot); }
                    });
                }
            }
            // Events are raised child by child, with changed before moved for the same child; the
            // SDK raises all removed events, then all added, then all moved, then all changed.
            int index = 0;
            String previous = null;
            for (Map.Entry<String, JsonElement> child : children.entrySet()) {
                final String key = child.getKey();
                final String previousKey = previous;
                final DataSnapshot snapshot = snapshot(query, key, child.getValue());
                int oldIndex = keys.indexOf(key);
                if (oldIndex < 0) {
                    keys.add(index, key);
                    postTo(registration, new Runnable() {
                        @Override
                        public void run() { listener.onChildAdded(snapshot, previousKey); }
                    });
                } else {
                    if (!child.getValue().equals(registration.children.get(key))) {
                        postTo(registration, new Runnable() {
                            @Override
                            public void run() { listener.onChildChanged(snapshot, previousKey); }
                        });
                    }
                    if (oldIndex != index) {
                        keys.remove(oldIndex);
                        keys.add(index, key);
                        postTo(registration, new Runnable() {
                            @Override
                            public void run() { listener.onChildMoved(snapshot, previousKey); }
                        });
                    }
                }
                previous = key;
                index++;
            }
            registration.children = children;
        } else {
            JsonElement value = location.value;
            if (query.orderBy != null || query.limit > 0) {
                JsonObject object = new JsonObject();
                for (Map.Entry<String, JsonElement> child : children.entrySet())
                    object.add(child.getKey(), child.getValue());
                value = object.size() == 0 ? JsonNull.INSTANCE : object;
            }
            if (value.equals(registration.value)) return;
            registration.value = value;
            final ValueEventListener listener = (ValueEventListener) registration.listener;
            final DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(this, query.path), value);
            if (registration.once) {
                remove(location, registration);
                post(new Runnable() {
                    @Override
                    public void run() { listener.onDataChange(snapshot); }
                });
            } else {
                postTo(registration, new Runnable() {
                    @Override
                    public void run() { listener.onDataChange(snapshot); }
                });
            }
        }
    }

    /** Runs the call on the main thread unless the listener has been removed by then. */
    private void postTo(final Registration registration, final Runnable call) {
        post(new Runnable() {
            @Override
            public void run() {
                if (registration.active) call.run();
            }
        });
    }

    private DataSnapshot snapshot(Query query, String key, JsonElement value) {
        return new DataSnapshot(new DatabaseReference(this, query.path).child(key), value);
    }

    /**
     * The query's children: by key, or ascending by the ordered child (absent first, then
     * false, true, numbers, strings, objects; ties by key), then the last {@code limit} of them.
     */
    private static LinkedHashMap<String, JsonElement> children(final Query query, JsonElement value) {
        List<Map.Entry<String, JsonElement>> entries = new ArrayList<>();
        if (value.isJsonObject()) entries.addAll(value.getAsJsonObject().entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, JsonElement>>() {
            @Override
            public int compare(Map.Entry<String, JsonElement> a, Map.Entry<String, JsonElement> b) {
                int result = 0;
                if (query.orderBy != null) {
                    JsonElement first = orderValue(a.getValue(), query.orderBy);
                    JsonElement second = orderValue(b.getValue(), query.orderBy);
                    result = Integer.compare(rank(first), rank(second));
                    if (result == 0 && rank(first) == 1)
                        result = Boolean.compare(first.getAsBoolean(), second.getAsBoolean());
                    if (result == 0 && rank(first) == 2)
                        result = Double.compare(first.getAsDouble(), second.getAsDouble());
                    if (result == 0 && rank(first) == 3)
                        result = first.getAsString().compareTo(second.getAsString());
                }
                // Keys compare as plain strings, so "10" sorts before "9"; the SDK puts keys that
                // parse as 32-bit integers first, in numeric order, giving 9 before 10.
                return result != 0 ? result : a.getKey().compareTo(b.getKey());
            }
        });
        if (query.limit > 0 && entries.size() > query.limit)
            entries = entries.subList(entries.size() - query.limit, entries.size());
        LinkedHashMap<String, JsonElement> children = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> entry : entries) children.put(entry.getKey(), entry.getValue());
        return children;
    }

    private static JsonElement orderValue(JsonElement child, String orderBy) {
        // orderBy is looked up as a single key, so a nested path such as "a/b" finds nothing and
        // every child ranks as absent; the SDK follows such a path.
        JsonElement value = child.isJsonObject() ? child.getAsJsonObject().get(orderBy) : null;
        return value == null ? JsonNull.INSTANCE : value;
    }

    private static int rank(JsonElement value) {
        if (value.isJsonNull()) return 0;
        if (!value.isJsonPrimitive()) return 4;
        JsonPrimitive primitive = value.getAsJsonPrimitive();
        return primitive.isBoolean() ? 1 : primitive.isNumber() ? 2 : 3;
    }

    /**
     * Puts value at the path below node and returns the new node. Nodes on the way are copied,
     * not changed, as earlier snapshots share them; emptied objects go away as in the tree.
     */
    private static JsonElement putAt(JsonElement node, String[] path, int depth, JsonElement value) {
        if (depth == path.length) return value;
        JsonObject copy = new JsonObject();
        if (node.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : node.getAsJsonObject().entrySet())
                copy.add(entry.getKey(), entry.getValue());
        } else if (node.isJsonArray()) {
            JsonArray array = node.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) copy.add(String.valueOf(i), array.get(i));
        }
        JsonElement child = copy.get(path[depth]);
        child = putAt(child == null ? JsonNull.INSTANCE : child, path, depth + 1, value);
        if (child.isJsonNull() || (child.isJsonObject() && child.getAsJsonObject().size() == 0))
            copy.remove(path[depth]);
        else copy.add(path[depth], child);
        return copy.size() == 0 ? JsonNull.INSTANCE : copy;
    }

    /** One listened location: its stream, its copy of the value and its listeners. */
    private class Location implements Runnable {
        final String path;
        final List<Registration> registrations = new ArrayList<>();
        JsonElement value = JsonNull.INSTANCE;
        boolean loaded;
        volatile boolean stopped;
        volatile Call call;

        Location(String path) {
            this.path = path;
        }

        void stop() {
            stopped = true;
            Call current = call;
            if (current != null) current.cancel();
        }

        /** Reads the stream, and opens it again a second after it breaks, until stopped. */
        @Override
        public void run() {
            while (!stopped) {
                try {
                    call = streamClient.newCall(new Request.Builder().url(url + path + ".json")
                            .header("Accept", "text/event-stream").build());
                    if (stopped) return;
                    try (Response response = call.execute()) {
                        if (!response.isSuccessful()) {
                            cancel(errorMessage(response, response.body().string()));
                            return;
                        }
                        BufferedSource source = response.body().source();
                        String event = null;
                        StringBuilder data = new StringBuilder();
                        String line;
                        while (!stopped && (line = source.readUtf8Line()) != null) {
                            if (line.startsWith("event:")) {
                                event = line.substring(6).trim();
                            } else if (line.startsWith("data:")) {
                                data.append(line.substring(5).trim());
                            } else if (line.isEmpty()) {
                                if ("put".equals(event)) put(parse(data.toString()).getAsJsonObject());
                                event = null;
                                data.setLength(0);
                            }
                        }
                    }
                } catch (IOException broken) {
                    // opened again below, unless stop() broke it
                }
                if (stopped) return;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        private void put(JsonObject event) {
            String[] segments = event.get("path").getAsString().replaceAll("^/+|/+$", "").split("/+");
            if (segments.length == 1 && segments[0].isEmpty()) segments = new String[0];
            synchronized (locations) {
                if (stopped) return;
                value = putAt(value, segments, 0, event.get("data"));
                loaded = true;
                for (Registration registration : new ArrayList<>(registrations)) deliver(this, registration);
            }
        }

        private void cancel(String message) {
            final DatabaseError error = new DatabaseError(message);
            synchronized (locations) {
                if (stopped) return;
                for (final Registration registration : new ArrayList<>(registrations)) {
                    remove(this, registration);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (registration.listener instanceof ChildEventListener)
                                ((ChildEventListener) registration.listener).onCancelled(error);
                            else ((ValueEventListener) registration.listener).onCancelled(error);
                        }
                    });
                }
            }
        }
    }
}
