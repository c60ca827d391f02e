/*
 * Builds backend fixtures for the chat tests as if another client had acted. Chats come from the
 * createNewChat cloud function, questions are saved through Parse, and messages are written
 * straight into the Firebase tree. Message writes go out as one multi-path update, and the call
 * blocks until that update's completion callback fires, so callers can rely on the data once the
 * method returns. tree reads any node of the chat tree back as raw JSON over HTTP, which lets
 * tests check stored values without going through the app.
 */
package com.teldedor.zagapps.chat;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.chat.models.Message;
import com.teldedor.zagapps.chat.models.User;
import com.teldedor.zagapps.chat.models.parse.ParseChat;
import com.teldedor.zagapps.model.hum.Option;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseQuestion;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** Test helper: chats, messages and questions made on the backend as another user would. */
public final class Chats {

    /**
     * Only static helpers live here, so no instance is ever made.
     */
    private Chats() {
    }

    /** A new chat of the signed-in user with the others (createNewChat); its id. */
    public static String newChat(ParseUser... others) throws ParseException {
        // Each member map carries only objectId and username, the shape sent under the "members"
        // key. The signed-in user is not added here, so calling with no others sends an empty
        // list.
        List<Map<String, String>> members = new ArrayList<>();
        for (ParseUser other : others) {
            Map<String, String> member = new HashMap<>();
            member.put("objectId", other.getObjectId());
            member.put("username", other.getUsername());
            members.add(member);
        }
        // The cloud result's objectId is the chat key that the tests use in every chat tree path.
        ParseChat chat = Backend.cloud("createNewChat", "members", members);
        return chat.getObjectId();
    }

    /** Writes text messages of the author into the chat as the room does. */
    public static void say(ExtendedParseUser author, String chatId, String... texts) {
        write(author, chatId, true, texts);
    }

    /** Writes the author's texts into the chat's messages only, as an earlier history. */
    public static void history(ExtendedParseUser author, String chatId, int count) {
        // The texts run "old 0" through "old count-1", so a count of 105 ends with "old 104", the
        // text the 100-message test expects at the bottom of the room.
        String[] texts = new String[count];
        for (int i = 0; i < count; i++) texts[i] = "old " + i;
        // Passing false keeps these messages out of messages-queue, so they are stored only under
        // the chat's messages.
        write(author, chatId, false, texts);
    }

    /**
     * Each text becomes a Message with a fresh push key under messages/chatId, and when queue is
     * set the same key and message also go under messages-queue. Nothing is written until the
     * single updateChildren call.
     */
    private static void write(ExtendedParseUser author, String chatId, boolean queue, String... texts) {
        Map<String, Object> update = new HashMap<>();
        DatabaseReference root = FirebaseDatabase.getInstance().getReference();
        for (String text : texts) {
            // Each message takes its timestamp inside the loop, so several texts in one call can
            // share a millisecond. Their order then rests on the push keys.
            Message message = new Message(new User(author), chatId, text, System.currentTimeMillis());
            // push() here only generates a client-side key; the write happens in the batched
            // update below.
            String key = root.child("messages").child(chatId).push().getKey();
            update.put("messages/" + chatId + "/" + key, message);
            if (queue) update.put("messages-queue/" + key, message);
        }
        // The one-element arrays carry the callback's outcome out of the lambda, because captured
        // locals must be effectively final.
        final DatabaseError[] done = new DatabaseError[1];
        final boolean[] called = new boolean[1];
        root.updateChildren(update, (error, ref) -> {
            done[0] = error;
            called[0] = true;
        });
        // Blocks until the callback has run. Without this wait, the next assertion could race the
        // write.
        Backend.waitFor(() -> called[0]);
        // A null error means the update succeeded; any other result fails the calling test with
        // the database's message.
        if (done[0] != null) throw new AssertionError(done[0].getMessage());
    }

    /** A text question of the signed-in user with the given options; its id. */
    public static String question(String text, String... options) throws ParseException {
        ParseQuestion question = new ParseQuestion();
        question.setAuthor(ParseUser.getCurrentUser());
        question.setQuestion(text);
        question.setType(1);
        List<Option> list = new ArrayList<>();
        // Options are numbered from 1 in the given order, so ("Tea", "Coffee") gives Tea 1 and
        // Coffee 2. This is why a vote on the first option is later read back as "1".
        for (int i = 0; i < options.length; i++) list.add(new Option(i + 1, options[i], null));
        question.setOptions(list);
        // save() blocks, so the objectId is set by the time it is returned.
        question.save();
        return question.getObjectId();
    }

    /** The JSON at the path of the chat tree, "null" when none. */
    public static String tree(String path) {
        try (Scanner scanner = new Scanner(new URL("http://127.0.0.1:1337/chat/" + path + ".json").openStream(), "UTF-8")) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // response body in one token.
            return scanner.useDelimiter("\\A").next();
        } catch (IOException e) {
            // Any I/O failure becomes a test failure rather than a checked exception for callers.
            throw new AssertionError(e);
        }
    }
}
