/*
 * Runs chat rooms under Robolectric against live Parse and Firebase, covering live delivery
 * between two rooms, question cards and votes, the 100-message window and its new-messages banner,
 * the seen and online flags across leaving and returning, a deleted chat and load failures. The
 * helpers open, list and text are package-visible so ChatDetailsActivityTest can reuse them. Most
 * checks poll with Backend.waitFor, because rooms fill from async listeners. Rows are read only
 * after their holder is laid out.
 */
package com.teldedor.zagapps.chat.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.activities.NewQuestionActivity;
import com.teldedor.zagapps.chat.Chats;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessagesActivityTest {

    /**
     * setup runs the room through create, start and resume. The chat id goes under "chat_id_key",
     * the extra the room reads.
     */
    static ActivityController<MessagesActivity> open(String chatId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class)
                .putExtra("chat_id_key", chatId);
        return Robolectric.buildActivity(MessagesActivity.class, intent).setup();
    }

    static RecyclerView list(ActivityController<MessagesActivity> room) {
        return room.get().findViewById(R.id.recyclerView);
    }

    /**
     * Throws if the row at position is not laid out, so callers wait for the holder before
     * reading.
     */
    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Alice's message goes out from her room and arrives live in Bob's, as another's bubble. */
    @Test
    public void sentMessageArrivesInTheOtherMembersRoom() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ExtendedParseUser alice = Backend.signUp("alice");
        String chatId = Chats.newChat(bob);
        // Each logIn comes right before open, so each room is built as that user. Both rooms then
        // stay live in the same process.
        Backend.logIn(bob);
        ActivityController<MessagesActivity> bobRoom = open(chatId);
        Backend.logIn(alice);
        ActivityController<MessagesActivity> aliceRoom = open(chatId);
        RecyclerView aliceList = list(aliceRoom);
        RecyclerView bobList = list(bobRoom);
        // Each room starts with one item, the creation hint.
        Backend.waitFor(() -> aliceList.getAdapter().getItemCount() == 1 && bobList.getAdapter().getItemCount() == 1);
        assertEquals(alice.getUsername() + " created the chat", text(aliceList, 0, R.id.hintText));
        assertEquals(bob.getUsername(), ((TextView) aliceRoom.get().findViewById(R.id.titleTxt)).getText().toString());

        EditText input = aliceRoom.get().findViewById(R.id.msgEdit);
        input.setText("hello bob");
        aliceRoom.get().findViewById(R.id.sendMsgBtn).performClick();
        // The input is cleared straight after the send, without waiting on the backend.
        assertEquals("", input.getText().toString());

        // The wait covers both the new count and a laid-out holder, because text() needs the
        // holder.
        Backend.waitFor(() -> bobList.getAdapter().getItemCount() == 2 && bobList.findViewHolderForAdapterPosition(1) != null);
        assertEquals("hello bob", text(bobList, 1, R.id.commentTxt));
        // Bob sees the message as view type 200 and alice sees her own as 100, so each side
        // renders it with its own layout.
        assertEquals(200, bobList.getAdapter().getItemViewType(1));
        Backend.waitFor(() -> aliceList.getAdapter().getItemCount() == 2);
        assertEquals(100, aliceList.getAdapter().getItemViewType(1));
        Backend.waitFor(() -> Chats.tree("user-chats/" + bob.getObjectId() + "/" + chatId + "/lastMessage").equals("\"hello bob\""));
        // Once the last message has reached bob's entry, the whole messages-queue node is asserted
        // empty.
        assertEquals("null", Chats.tree("messages-queue"));
        aliceRoom.pause().stop().destroy();
        bobRoom.pause().stop().destroy();
    }

    /**
     * A question shared into the chat shows as a card; a vote on it reaches Parse and the chat
     * tree, and the room opened again shows it voted with the count.
     */
    @Test
    public void questionCardTakesAVote() throws Exception {
        ExtendedParseUser alice = Backend.signUp("alice");
        Backend.signUp("bob");
        // Everything up to logIn(alice) runs as whichever user is signed in at that point. The
        // question is then shared into the chat by the sendQuestion cloud function.
        String chatId = Chats.newChat(alice);
        String questionId = Chats.question("Tea or coffee?", "Tea", "Coffee");
        Backend.cloud("sendQuestion", "chatKey", chatId, "questionId", questionId);
        Backend.logIn(alice);
        ActivityController<MessagesActivity> room = open(chatId);
        RecyclerView list = list(room);
        // The card is expected at position 1, right after the creation hint at 0.
        Backend.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        // 401 is the view type of a question card.
        assertEquals(401, list.getAdapter().getItemViewType(1));
        assertEquals("Tea", text(list, 1, R.id.optionTxt));
        // The vote count stays hidden until someone has voted.
        assertEquals(View.GONE, votesText(list).getVisibility());

        ((ViewGroup) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.options)).getChildAt(0).performClick();
        // A tap on the first option stores option number 1 under the question's votes for alice.
        Backend.waitFor(() -> Chats.tree("question-votes/" + questionId + "/" + alice.getObjectId()).equals("1"));
        room.pause().stop().destroy();

        // The room is opened afresh so the vote is read back from the backend rather than from the
        // old views.
        ActivityController<MessagesActivity> again = open(chatId);
        RecyclerView relist = list(again);
        Backend.waitFor(() -> relist.findViewHolderForAdapterPosition(1) != null && votesText(relist).getVisibility() == View.VISIBLE);
        // One voter who chose this option gives 100%.
        assertEquals("100%", votesText(relist).getText().toString());
        again.pause().stop().destroy();
    }

    /**
     * The room keeps the last 100 messages, opens at the end, and a message from another member
     * while scrolled up shows the banner, whose tap goes to the end and hides it.
     */
    @Test
    public void keepsTheLast100AndShowsTheBannerWhenScrolledUp() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        Backend.signUp("alice");
        String chatId = Chats.newChat(bob);
        // 105 messages written without queueing form an existing history before the room opens.
        Chats.history(bob, chatId, 105);
        ActivityController<MessagesActivity> room = open(chatId);
        RecyclerView list = list(room);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        View banner = room.get().findViewById(R.id.newMessagesLayout);
        // Only the last 100 are kept, at positions 0 to 99, and the room opens at the end.
        // Position 99 holds "old 104", so "old 0" to "old 4" are dropped.
        Backend.waitFor(() -> layout.findLastVisibleItemPosition() == 99);
        assertEquals("old 104", text(list, 99, R.id.commentTxt));

        // Scrolling to the top means the next message arrives while the user is scrolled up.
        list.scrollToPosition(0);
        Backend.waitFor(() -> layout.findFirstVisibleItemPosition() == 0);
        Chats.say(bob, chatId, "are you there?");
        Backend.waitFor(() -> banner.getVisibility() == View.VISIBLE);
        // The count stays at 100 after the new message, so the window drops the oldest message to
        // keep its size.
        assertEquals(100, list.getAdapter().getItemCount());
        banner.performClick();
        // The banner hides as soon as it is tapped, while the scroll to the end is awaited
        // separately below.
        assertEquals(View.GONE, banner.getVisibility());
        Backend.waitFor(() -> layout.findLastVisibleItemPosition() == 99);
        assertEquals("are you there?", text(list, 99, R.id.commentTxt));
        room.pause().stop().destroy();
    }

    /**
     * Open, the room marks the chat seen and the user online; leaving for the composer (which gets
     * the chat's id) clears both, and coming back adds no second spacing or scroll listener.
     */
    @Test
    public void flagsFollowTheRoomAndItOpensTheComposerForTheChat() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        ExtendedParseUser alice = Backend.signUp("alice");
        String chatId = Chats.newChat(bob);
        // The seen flag lives in alice's user-chats entry, and online lives under the room's
        // online-status for this chat.
        String seen = "user-chats/" + alice.getObjectId() + "/" + chatId + "/seen";
        String online = "online-status/messages-screen/" + chatId + "/" + alice.getObjectId() + "/online";
        ActivityController<MessagesActivity> room = open(chatId);
        Backend.waitFor(() -> Chats.tree(seen).equals("true") && Chats.tree(online).equals("true"));

        room.get().findViewById(R.id.createQuestionBtn).performClick();
        Intent composer = shadowOf(room.get()).getNextStartedActivity();
        assertEquals(NewQuestionActivity.class.getName(), composer.getComponent().getClassName());
        assertEquals(chatId, composer.getStringExtra("chat_id_key"));
        // pause and stop without destroy act like leaving for the composer, which must set both
        // flags to false.
        room.pause().stop();
        Backend.waitFor(() -> Chats.tree(seen).equals("false") && Chats.tree(online).equals("false"));

        // Coming back runs the start and resume path again. The two counts below check that it
        // adds nothing twice.
        room.restart().resume();
        Backend.waitFor(() -> Chats.tree(seen).equals("true"));
        assertEquals(1, list(room).getItemDecorationCount());
        // mScrollListeners is read by reflection from RecyclerView, and exactly one listener must
        // remain.
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(list(room), "mScrollListeners")).size());
        room.pause().stop().destroy();
    }

    /** The chat removed from the tree while its room is open leaves the room as it was. */
    @Test
    public void removedChatLeavesTheRoomAsItWas() throws Exception {
        ExtendedParseUser bob = Backend.signUp("bob");
        Backend.signUp("alice");
        String chatId = Chats.newChat(bob);
        ActivityController<MessagesActivity> room = open(chatId);
        TextView title = room.get().findViewById(R.id.titleTxt);
        Backend.waitFor(() -> title.getText().length() > 0);
        String shown = title.getText().toString();
        // The chat node is deleted directly in Firebase while the room is open.
        FirebaseDatabase.getInstance().getReference().child("chats").child(chatId).setValue(null);
        Backend.waitFor(() -> Chats.tree("chats/" + chatId).equals("null"));
        // The sleep and the idle give any late listener callback time to reach the main looper
        // before the title is compared.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown, title.getText().toString());
        room.pause().stop().destroy();
    }

    /** A room the chat tree cannot read (no valid path) and a question that cannot be shared each say so. */
    @Test
    public void failuresShowTheirToasts() throws Exception {
        Backend.signUp("alice");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagesActivity.class)
                .putExtra("chat_id_key", "%FF").putExtra("question_id_key", "nope");
        ActivityController<MessagesActivity> room = Robolectric.buildActivity(MessagesActivity.class, intent).setup();
        // showedToast checks every toast shown so far, so the three failures may appear in any
        // order.
        Backend.waitFor(() -> ShadowToast.showedToast("Failed to load messages.")
                && ShadowToast.showedToast("Failed to load chat.") && ShadowToast.showedToast("Object not found."));
        room.pause().stop().destroy();
    }

    /**
     * Assumes the question card is at position 1 and already laid out.
     */
    private static TextView votesText(RecyclerView list) {
        return list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.votesTxt);
    }
}
