/*
 * Follows the chat list from the feed through to a room under Robolectric, backed by the live
 * Parse and Firebase backends. Alice's installation is linked to her user so that the badge
 * counter, raised when bob writes, can be polled on it. The feed's dot, the list order and fonts,
 * the online flag in the chat tree and the clearing of the badge on leaving are then checked in
 * sequence. Leaving is simulated by destroying the list's controller.
 */
package com.teldedor.zagapps.chat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.parse.ParseInstallation;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.MainActivity;
import com.teldedor.zagapps.chat.Chats;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.util.FontManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AllMessagesActivityTest {

    /**
     * From the feed's chat button: the chats newest on top, the one with news in bold, a tap opens
     * it; leaving the list clears the chat badge and the feed's dot.
     */
    @Test
    public void listsChatsNewestFirstAndLeavingClearsTheBadge() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ExtendedParseUser alice = Backend.signUp("alice");
        // Linking the installation to alice is what lets the badge raised by bob's message be read
        // from this installation.
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("user", alice);
        installation.save();
        // older is created first, but it is the one that gets the new message, so it becomes the
        // chat with the latest activity.
        String older = Chats.newChat(bob);
        String newer = Chats.newChat(bob);
        // say also queues the message, so this is the write expected to raise alice's chatBadge to
        // 1.
        Chats.say(bob, older, "news for alice");
        Backend.waitFor(() -> {
            // fetch refreshes the installation from the server on every poll; the local copy would
            // never change on its own.
            installation.fetch();
            return installation.getInt("chatBadge") == 1;
        });

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        View dot = main.get().findViewById(R.id.notificationDot);
        Backend.waitFor(() -> dot.getVisibility() == View.VISIBLE);
        main.get().findViewById(R.id.chatBtn).performClick();
        // getNextStartedActivity only records the intent, so the list is built by hand from it.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(AllMessagesActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AllMessagesActivity> chats = Robolectric.buildActivity(AllMessagesActivity.class, next).setup();
        RecyclerView list = chats.get().findViewById(R.id.messagesRecycler);
        FirebaseRecyclerAdapter<?, ?> adapter = (FirebaseRecyclerAdapter<?, ?>) list.getAdapter();
        // lastMessage returns an empty TextView while position 1 is not laid out, so the poll
        // keeps going instead of throwing.
        Backend.waitFor(() -> adapter.getItemCount() == 2 && "news for alice".equals(lastMessage(list, 1).getText().toString()));
        // Adapter position 1 is older, and the next assertion shows it drawn above position 0. The
        // chat with the latest message therefore sits last in the adapter but first on screen.
        assertEquals(older, adapter.getRef(1).getKey());
        // While the list is open, alice's chats-screen status reads true.
        assertEquals("true", Chats.tree("online-status/chats-screen/" + alice.getObjectId()));
        View top = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(top.getTop() < list.findViewHolderForAdapterPosition(0).itemView.getTop());
        assertEquals(bob.getUsername(), ((TextView) top.findViewById(R.id.titleTxt)).getText().toString());
        // The row with news and the quiet row use different FontManager typefaces, index 1 and
        // index 2.
        assertEquals(FontManager.getTypeface(1), lastMessage(list, 1).getTypeface());
        assertEquals(FontManager.getTypeface(2), lastMessage(list, 0).getTypeface());

        top.performClick();
        // The tap starts the room with older's id under "chat_id_key".
        Intent room = shadowOf(chats.get()).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(older, room.getStringExtra("chat_id_key"));

        chats.pause().stop().destroy();
        // The dot is checked right after destroy without waiting, so hiding it does not depend on
        // a backend round trip.
        assertEquals(View.GONE, dot.getVisibility());
        Backend.waitFor(() -> Chats.tree("online-status/chats-screen/" + alice.getObjectId()).equals("false"));
        // Waiting until the installation has no unsaved changes lets the fetch below read the
        // stored value of zero.
        Backend.waitFor(() -> !installation.isDirty());
        installation.fetch();
        assertEquals(0, installation.getInt("chatBadge"));
        main.pause().stop().destroy();
    }

    private static TextView lastMessage(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? new TextView(list.getContext()) : holder.itemView.findViewById(R.id.lastMessageTxt);
    }
}
