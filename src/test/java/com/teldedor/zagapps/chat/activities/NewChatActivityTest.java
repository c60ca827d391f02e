/*
 * Goes from the chat list to a new chat under Robolectric against the live backend. Bob is made a
 * follower candidate for alice, and alice searches for him, picks him, unpicks him with a
 * double-tapped chip delete, picks him again and confirms. The new chat's id comes back in the
 * result intent. When the list receives that result, it opens the room for the chat. Activities
 * are chained by hand from the captured intents, and the result is fed back with receiveResult.
 */
package com.teldedor.zagapps.chat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.chat.Chats;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewChatActivityTest {

    /**
     * From the chat list: a follower found by name, picked (a chip's delete tapped twice, as it
     * leaves, unpicks it once), and the new chat's room opens.
     */
    @Test
    public void picksAFollowerAndOpensTheNewChat() throws Exception {
        ExtendedParseUser alice = Backend.signUp("alice");
        ExtendedParseUser bob = Backend.signUp("bob");
        // The follow gives the new-chat screen bob as a result to offer alice.
        Backend.follow(bob, alice);
        // Logging in as alice makes every screen below act as her.
        Backend.logIn(alice);

        ActivityController<AllMessagesActivity> chats = Robolectric.buildActivity(AllMessagesActivity.class).setup();
        chats.get().findViewById(R.id.newChatBtn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(chats.get()).getNextStartedActivityForResult();
        assertEquals(NewChatActivity.class.getName(), request.intent.getComponent().getClassName());
        ActivityController<NewChatActivity> newChat = Robolectric.buildActivity(NewChatActivity.class, request.intent).setup();
        RecyclerView chips = newChat.get().findViewById(R.id.searchUsersRecycler);
        RecyclerView results = newChat.get().findViewById(R.id.selectedUsersRecycler);
        // The screen starts with one chip (the input) and one result, before any text is typed.
        Backend.waitFor(() -> chips.getChildCount() == 1 && results.getAdapter().getItemCount() == 1);
        newChat.get().findViewById(R.id.nextBtn).performClick();
        assertEquals("Select at least a user!", ShadowToast.getTextOfLatestToast());
        // Next with nothing picked only shows a toast and keeps the screen open.
        assertFalse(newChat.get().isFinishing());
        ((EditText) chips.getChildAt(0)).setText("nobody");
        // A name with no match empties the results.
        Backend.waitFor(() -> results.getAdapter().getItemCount() == 0);
        ((EditText) chips.getChildAt(0)).setText(bob.getUsername().substring(0, 6));
        Backend.waitFor(() -> results.getChildCount() == 1);
        assertEquals(bob.getUsername(), ((TextView) results.getChildAt(0).findViewById(R.id.userNameTxt)).getText().toString());
        results.getChildAt(0).performClick();
        // Picking adds bob's chip ahead of the input, which makes two children.
        Backend.waitFor(() -> chips.getChildCount() == 2);
        View delete = chips.getChildAt(0).findViewById(R.id.deleteBtn);
        delete.performClick();
        // The second tap lands on a chip that is already leaving. It must not remove anything
        // else, so the count settles back at one.
        delete.performClick();
        Backend.waitFor(() -> chips.getChildCount() == 1);
        results.getChildAt(0).performClick();
        Backend.waitFor(() -> chips.getChildCount() == 2);
        // After picking bob again, the chip at position 0 shows his username.
        assertEquals(bob.getUsername(), ((TextView) chips.getChildAt(0).findViewById(R.id.textView)).getText().toString());

        newChat.get().findViewById(R.id.nextBtn).performClick();
        Backend.waitFor(() -> newChat.get().isFinishing());
        // The result intent carries the new chat's id under "chat_id_key".
        Intent result = shadowOf(newChat.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(newChat.get()).getResultCode());
        String chatId = result.getStringExtra("chat_id_key");
        // Bob's user-chats entry for the new chat exists, so tree returns something other than
        // null.
        assertNotEquals("null", Chats.tree("user-chats/" + bob.getObjectId() + "/" + chatId));
        // Handing the result back makes the chat list start the room for that chat id.
        shadowOf(chats.get()).receiveResult(request.intent, Activity.RESULT_OK, result);
        Intent room = shadowOf(chats.get()).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(chatId, room.getStringExtra("chat_id_key"));
        newChat.pause().stop().destroy();
        chats.pause().stop().destroy();
    }
}
