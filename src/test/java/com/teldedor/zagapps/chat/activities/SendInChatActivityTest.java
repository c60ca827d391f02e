/*
 * Drives the share-to-chat flow end to end under Robolectric. A feed card's send icon starts the
 * chat picker with the question id. The picker lists the user's chats, and tapping a row toggles a
 * selection that shows or hides the send button. Sending finishes the picker and starts the chat
 * screen, where the question appears as a card. The second test takes the new-chat path, where the
 * chat id returned by NewChatActivity is forwarded straight to MessagesActivity together with the
 * question id. Each test tears its own controllers down at the end, and Backend.waitFor covers the
 * asynchronous loads.
 */
package com.teldedor.zagapps.chat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.MainActivity;
import com.teldedor.zagapps.chat.Chats;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendInChatActivityTest {

    /**
     * From a question card in the feed: a chat is picked (a second tap unpicks it) and opens with
     * the question's card in it.
     */
    @Test
    public void sendsTheQuestionIntoThePickedChat() throws Exception {
        // The chat is made by the first user, but the second signup leaves the second user
        // current, so the picker below lists the chat titled with the first user's name.
        ExtendedParseUser bob = Backend.signUp("bob");
        Backend.signUp("alice");
        String chatId = Chats.newChat(bob);
        String questionId = Chats.question("Beach or mountains?", "Beach", "Mountains");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The send icon only exists once the feed has bound a card, so the click waits for it
        // first.
        Backend.waitFor(() -> main.get().findViewById(R.id.sendIcon) != null);
        main.get().findViewById(R.id.sendIcon).performClick();
        // The shadow only records the started intent; it is then reused to build the picker
        // exactly as the app asked for it.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(questionId, intent.getStringExtra("question_id_key"));
        ActivityController<SendInChatActivity> send = Robolectric.buildActivity(SendInChatActivity.class, intent).setup();
        RecyclerView chats = send.get().findViewById(R.id.chatsRecycler);
        View sendBtn = send.get().findViewById(R.id.sendBtn);
        // Exactly one chat row is expected, the one created above.
        Backend.waitFor(() -> chats.getChildCount() == 1);
        assertEquals(bob.getUsername(), ((TextView) chats.getChildAt(0).findViewById(R.id.titleTxt)).getText().toString());
        // The first tap selects the row and shows the send button, the second unselects it and
        // hides the button, and the third selects it again so the send has a target.
        chats.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, sendBtn.getVisibility());
        chats.getChildAt(0).performClick();
        assertEquals(View.GONE, sendBtn.getVisibility());
        chats.getChildAt(0).performClick();
        sendBtn.performClick();
        // One tap on send both finishes the picker and starts the chat screen with the picked
        // chat's id.
        assertTrue(send.get().isFinishing());
        Intent next = shadowOf(send.get()).getNextStartedActivity();
        assertEquals(chatId, next.getStringExtra("chat_id_key"));

        ActivityController<MessagesActivity> room = Robolectric.buildActivity(MessagesActivity.class, next).setup();
        RecyclerView list = room.get().findViewById(R.id.recyclerView);
        // The share is confirmed by a toast on the chat screen before the message list is checked.
        Backend.waitFor(() -> "Question is shared successfully!".equals(ShadowToast.getTextOfLatestToast()));
        // The shared card is expected at adapter position 1, after the row at position 0, and it
        // carries the question's first option.
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(301, list.getAdapter().getItemViewType(1));
        assertEquals("Beach", MessagesActivityTest.text(list, 1, R.id.optionTxt));
        // Controllers are torn down innermost first, in the reverse order they were built.
        room.pause().stop().destroy();
        send.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    /** A chat made from here gets the question at once. */
    @Test
    public void aNewChatGetsTheQuestionAtOnce() throws Exception {
        // The question id "q1" is never saved; this test only checks how the ids pass from intent
        // to intent.
        Backend.signUp("alice");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SendInChatActivity.class)
                .putExtra("question_id_key", "q1");
        ActivityController<SendInChatActivity> send = Robolectric.buildActivity(SendInChatActivity.class, intent).setup();
        send.get().findViewById(R.id.newChatBtn).performClick();
        // Tapping new chat starts NewChatActivity for a result, and that result is delivered by
        // hand with the chat id "c1".
        ShadowActivity.IntentForResult request = shadowOf(send.get()).getNextStartedActivityForResult();
        assertEquals(NewChatActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(send.get()).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("chat_id_key", "c1"));
        // Receiving the result starts MessagesActivity at once with both ids, so a new chat never
        // goes back through the chat list.
        Intent next = shadowOf(send.get()).getNextStartedActivity();
        assertEquals(MessagesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c1", next.getStringExtra("chat_id_key"));
        assertEquals("q1", next.getStringExtra("question_id_key"));
        assertTrue(send.get().isFinishing());
        send.pause().stop().destroy();
    }
}
