/*
 * Walks a three-member group through its details screen under Robolectric, starting from a room
 * that MessagesActivityTest.open builds. The test covers opening a member's profile, rejecting an
 * empty title and then saving a real one to both Parse and the chat tree, and leaving the group.
 * Each step's started intent or result is passed along by hand: the details screen is built from
 * the room's request, and its RESULT_OK is handed back to the room, which must then finish.
 */
package com.teldedor.zagapps.chat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.parse.ParseQuery;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.ProfileActivity;
import com.teldedor.zagapps.chat.Chats;
import com.teldedor.zagapps.chat.models.parse.ParseChat;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatDetailsActivityTest {

    /**
     * From a group's room: the details list the members (a tap opens the profile), a rename reaches
     * Parse and the chat tree, and leaving closes the details and the room.
     */
    @Test
    public void renamesOpensAMemberAndLeavesTheGroup() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ExtendedParseUser carol = Backend.signUp("carol");
        ExtendedParseUser alice = Backend.signUp("alice");
        // The group holds bob, carol and the signed-in user, so the details screen waits for three
        // rows.
        String chatId = Chats.newChat(bob, carol);
        ActivityController<MessagesActivity> room = MessagesActivityTest.open(chatId);
        View info = room.get().findViewById(R.id.infoBtn);
        // The info button is clicked only once it is visible, after the room has loaded the chat.
        Backend.waitFor(() -> info.getVisibility() == View.VISIBLE);
        info.performClick();
        ShadowActivity.IntentForResult request = shadowOf(room.get()).getNextStartedActivityForResult();
        ActivityController<ChatDetailsActivity> details = Robolectric.buildActivity(ChatDetailsActivity.class, request.intent).setup();
        RecyclerView members = details.get().findViewById(R.id.membersRecycler);
        EditText title = details.get().findViewById(R.id.titleEdit);
        Backend.waitFor(() -> members.getChildCount() == 3);
        // The generated default title includes bob's username.
        assertTrue(title.getText().toString().contains(bob.getUsername()));

        members.getChildAt(0).performClick();
        Intent profile = shadowOf(details.get()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile gets the tapped member as a User parcelable under "user_key", and its
        // username must equal the name shown in that row.
        assertEquals(((TextView) members.getChildAt(0).findViewById(R.id.userNameTxt)).getText().toString(),
                ((User) profile.getParcelableExtra("user_key")).getUsername());

        View save = details.get().findViewById(R.id.saveTitleBtn);
        title.setText("");
        save.performClick();
        // An empty title is refused with a toast before any save is attempted.
        assertEquals("Title cannot be empty", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after this turn
        title.setText("Weekend plans");
        // The save button is visible again once there is text to save.
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        Backend.waitFor(() -> "Title updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        // ParseQuery.get blocks, so Parse already holds the new title when the success toast has
        // appeared.
        assertEquals("Weekend plans", ParseQuery.getQuery(ParseChat.class).get(chatId).getTitle());
        // The title reaches bob's user-chats entry asynchronously. As JSON, a string comes back
        // with its quotes.
        Backend.waitFor(() -> Chats.tree("user-chats/" + bob.getObjectId() + "/" + chatId + "/title").equals("\"Weekend plans\""));
        // The chats node's title is asserted without waiting, once bob's copy has arrived.
        assertEquals("\"Weekend plans\"", Chats.tree("chats/" + chatId + "/title"));

        details.get().findViewById(R.id.leaveChatBtn).performClick();
        // Leaving asks for confirmation, and the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.waitFor(() -> details.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details.get()).getResultCode());
        // Alice's user-chats entry for the chat is removed, so the node reads as null.
        assertEquals("null", Chats.tree("user-chats/" + alice.getObjectId() + "/" + chatId));
        shadowOf(room.get()).receiveResult(request.intent, Activity.RESULT_OK, null);
        // Handing RESULT_OK back to the room makes the room finish at once.
        assertTrue(room.get().isFinishing());
        details.pause().stop().destroy();
        room.pause().stop().destroy();
    }
}
