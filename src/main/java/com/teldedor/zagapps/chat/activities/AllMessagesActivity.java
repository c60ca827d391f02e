/*
 * Lists the signed-in user's chats from the Firebase node user-chats/<user id>, ordered by
 * timestamp. It opens MessagesActivity for a tapped chat, or for one just created in
 * NewChatActivity. While in the foreground it writes true to the user's online-status/chats-screen
 * entry, and false when paused. On destroy it resets the Parse chat badge, posts a zero count on
 * the EventBus, stops the adapter listening to the query and marks no active screen.
 */
package com.teldedor.zagapps.chat.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.FirebaseDatabase;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.chat.adapters.viewholder.ChatHolder;
import com.teldedor.zagapps.chat.models.Chat;
import com.teldedor.zagapps.util.AnalyticsNames;
import com.teldedor.zagapps.util.AppUtils;
import com.teldedor.zagapps.wrappers.IntHolder;
import com.parse.ParseInstallation;
import com.parse.ParseUser;

import org.greenrobot.eventbus.EventBus;

public class AllMessagesActivity extends AppCompatActivity {

    /**
     * Static marker of the showing chat screen: 1 once this screen is created, -1 after it is
     * destroyed. It is volatile so reads on other threads see the latest write.
     */
    public static volatile int activeScreen = 0;
    private FirebaseRecyclerAdapter<Chat, ChatHolder> messagesAdapter;
    private com.google.firebase.database.DatabaseReference onlineStatusRef;
    @BindView(R.id.messagesRecycler)
    RecyclerView messagesRecycler;
    private com.google.firebase.database.DatabaseReference userChatsRef;

    public static void setActiveScreen(int screen) { activeScreen = screen; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chats);
        ButterKnife.bind(this);
        AppUtils.setScreenName(this, FirebaseAnalytics.getInstance(this), AnalyticsNames.screenChats);
        activeScreen = 1;
        // Both references are keyed by the current Parse user's object id, so this screen needs a
        // logged-in user.
        userChatsRef = FirebaseDatabase.getInstance().getReference().child("user-chats").child(ParseUser.getCurrentUser().getObjectId());
        onlineStatusRef = FirebaseDatabase.getInstance().getReference().child("online-status").child("chats-screen")
                .child(ParseUser.getCurrentUser().getObjectId());
        setupMessagesList();
    }

    private void setupMessagesList() {
        messagesRecycler.setHasFixedSize(true);
        ((SimpleItemAnimator) messagesRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
        // The query yields chats in ascending timestamp order, and the reversed layout draws the
        // last, most recent one at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        messagesRecycler.setLayoutManager(linearLayoutManager);
        messagesAdapter = new FirebaseRecyclerAdapter<Chat, ChatHolder>(Chat.class,
                R.layout.item_chat, ChatHolder.class, userChatsRef.orderByChild("timestamp")) {
            @Override
            protected void populateViewHolder(ChatHolder holder, Chat model, int itemPosition) {
                // The chat id is the key of the database child behind this row, not a field of the
                // Chat model.
                final String chatId = getRef(itemPosition).getKey();
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MessagesActivity.start(AllMessagesActivity.this, chatId);
                    }
                });
                holder.bindChat(model);
            }

            // The holder's onRecycle runs after the adapter's own recycling, each time the row
            // view is reused.
            @Override
            public void onViewRecycled(ChatHolder viewHolder) {
                super.onViewRecycled(viewHolder);
                viewHolder.onRecycle();
            }
        };
        messagesRecycler.setAdapter(messagesAdapter);
    }

    @OnClick(R.id.backBtn)
    public void backOnClick() { finish(); }

    /**
     * Request code 1000 is matched in onActivityResult to open the chat that NewChatActivity
     * returns.
     */
    @OnClick(R.id.newChatBtn)
    public void newChatOnCLick() { NewChatActivity.start(this, 1000); }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the returned intent carries the new chat's id under "chat_id_key".
        if (resultCode == RESULT_OK && requestCode == 1000)
            MessagesActivity.start(this, data.getStringExtra("chat_id_key"));
    }

    @Override
    public void onDestroy() {
        // Takes this screen's chat count out of the overall app badge (badge 7 and chatBadge 3
        // leave badge 4), then zeroes chatBadge and saves without blocking.
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("badge", installation.getInt("badge") -
                installation.getInt("chatBadge"));
        installation.put("chatBadge", 0);
        installation.saveInBackground();
        EventBus.getDefault().post(new IntHolder(0));
        // The null check covers a destroy before setupMessagesList ran; cleanup stops the adapter
        // listening to the query.
        if (messagesAdapter != null) messagesAdapter.cleanup();
        activeScreen = -1;
        super.onDestroy();
    }

    /**
     * Paired with onPause so the online flag follows whether this screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onlineStatusRef.setValue(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        onlineStatusRef.setValue(false);
    }
}
