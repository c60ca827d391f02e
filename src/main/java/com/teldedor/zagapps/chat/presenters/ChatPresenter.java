/*
 * Drives a chat conversation screen. It uses Firebase Realtime Database for messages, the chat
 * node and seen flags, and Parse Cloud for sharing a question. start reads the chat id from the
 * intent and builds each database reference, so it must run before attach, detach or sendMessage.
 * attach listens to the chat node to keep the title and info button current and marks the chat
 * seen; detach removes that listener and marks it unseen. Each message is written under one
 * generated key to two paths in a single update.
 */
package com.teldedor.zagapps.chat.presenters;

import android.content.Context;
import android.content.Intent;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.teldedor.zagapps.chat.models.Chat;
import com.teldedor.zagapps.chat.models.Message;
import com.teldedor.zagapps.chat.models.User;
import com.teldedor.zagapps.chat.models.parse.ParseChat;
import com.teldedor.zagapps.chat.views.ChatInputView;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.receivers.NotificationHelper;
import com.teldedor.zagapps.util.AnalyticsNames;
import com.teldedor.zagapps.util.AppUtils;
import com.parse.FunctionCallback;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseUser;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class ChatPresenter extends MvpBasePresenter<ChatInputView> {

    private String chatId;
    private DatabaseReference database;
    private DatabaseReference chatRef;
    private DatabaseReference messagesRef;
    private DatabaseReference questionVotesRef;
    /**
     * Built in start and handed out through getOnlineStatusRef; nothing in this class writes to
     * it.
     */
    private DatabaseReference onlineStatusRef;

    /**
     * Read once when the presenter is created, so the same user id is used for seen flags, titles
     * and messages for the presenter's whole life.
     */
    private ExtendedParseUser currentUser = ExtendedParseUser.getCurrentUser();
    private ValueEventListener chatListener;
    /**
     * Kept so FirebaseAnalytics.getInstance can be called when a shared question is logged.
     */
    private Context context;

    public ChatPresenter(Context context){
        this.context = context;
    }
    public void start(Intent intent) {
        chatId = intent.getStringExtra("chat_id_key");
        database = FirebaseDatabase.getInstance().getReference();
        chatRef = database.child("chats").child(chatId);
        messagesRef = database.child("messages").child(chatId);
        questionVotesRef = database.child("question-votes");
        // Resolves to online-status/messages-screen/<chatId>/<current user id>/online.
        onlineStatusRef = FirebaseDatabase.getInstance().getReference().child("online-status").child("messages-screen").child(chatId).child(ParseUser.getCurrentUser().getObjectId()).child("online");
        String question = intent.getStringExtra("question_id_key");

        // When the intent carries a question id, it is sent into this chat on each call to start.
        if (question != null) {
            sendQuestion(chatId, question);
        }

        // Removes any notification shown for this chat once the chat is opened.
        NotificationHelper.cancelNotification(chatId);
    }

    private void sendQuestion(final String chatKey, String questionKey) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("chatKey", chatKey);
        params.put("questionId", questionKey);

        // This cloud function takes the chat id under the key chatKey rather than chatId. The
        // analytics event is logged only after a successful share while a view is attached.
        ParseCloud.callFunctionInBackground("sendQuestion", params, new FunctionCallback<ParseChat>() {
            @Override
            public void done(ParseChat parseChat, ParseException e) {

                if (getView() != null) {
                    if (e == null) {
                        getView().showMessage("Question is shared successfully!");
                        AppUtils.logEventWithUser(FirebaseAnalytics.getInstance(context), AnalyticsNames.actionSendQuestion);
                    } else {
                        getView().showMessage(e.getMessage());
                    }
                }
            }
        });
    }

    public DatabaseReference getMessagesRef() {
        return messagesRef;
    }

    public DatabaseReference getQuestionVotesRef() {
        return questionVotesRef;
    }

    public DatabaseReference getOnlineStatusRef() {
        return onlineStatusRef;
    }

    public String getChatId() {
        return chatId;
    }

    public void attach() {

        // detect title for topbar
        chatListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Chat chat = dataSnapshot.getValue(Chat.class);
                // A removed chat node gives no chat, and the title stays as it was.
                if (getView() != null && chat != null) {
                    getView().showTitle(chat.getTitle(currentUser.getObjectId()));
                    // The view shows the members (info) button only for a group.
                    getView().setInfoVisible(chat.isGroup);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (getView() != null)
                    getView().showMessage("Failed to load chat.");
            }
        };
        // A value listener fires once with the current data and then on every change, until detach
        // removes it.
        chatRef.addValueEventListener(chatListener);
        // The chat is marked seen under user-chats for as long as the screen stays attached.
        setSeen(true);
    }

    public void detach() {
        // Removes the same listener object that attach stored, so attach must have run before
        // this.
        chatRef.removeEventListener(chatListener);
        setSeen(false);
    }

    private void setSeen(boolean seen) {
        // Writes user-chats/<userId>/<chatId>/seen without waiting for the result.
        database.child("user-chats").child(currentUser.getObjectId()).child(chatId).child("seen").setValue(seen);
    }

    public void sendMessage() {

        // Nothing is sent when the input is empty or no view is attached.
        if (getView() != null && getView().getInputText().length() > 0) {

            // The timestamp comes from the device clock in milliseconds.
            Message message = new Message(new User(currentUser), chatId, getView().getInputText(), Calendar.getInstance().getTimeInMillis());
            // push generates a new unique key locally without writing anything, and that same key
            // names the message in both paths below.
            String key = messagesRef.push().getKey();

            Map<String, Object> map = new HashMap<>();
            // Both entries go into one multi-path update, so the message lands in the chat's list
            // and in the queue together or not at all. For example, chatId c1 and key k1 give
            // messages/c1/k1 and messages-queue/k1.
            map.put("messages/" + chatId + "/" + key, message);
            map.put("messages-queue/" + key, message);

            database.updateChildren(map, new DatabaseReference.CompletionListener() {
                @Override
                public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference) {
                    // A successful write needs no action here. A failure shows the database error
                    // text if a view is still attached.
                    if (databaseError != null) {
                        if (getView() != null)
                            getView().showMessage(databaseError.getMessage());
                    }
                }
            });

            // Input is cleared without waiting for the write. A later failure is shown through
            // showMessage, which the view shows as a toast.
            getView().clearInput();
        }
    }

}
