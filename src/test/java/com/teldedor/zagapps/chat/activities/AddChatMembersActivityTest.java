/*
 * Drives adding a member to an existing chat through the real screens, running under Robolectric
 * against the live backend, and separately checks how SearchUsersAdapter reuses a row. Robolectric
 * never launches activities by itself. The test captures each started intent from the shadow,
 * builds the next activity from it, and feeds results back with receiveResult, which chains
 * details, add-members and details again. Both controllers are destroyed at the end so their
 * listeners do not outlive the test.
 */
package com.teldedor.zagapps.chat.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.chat.Chats;
import com.teldedor.zagapps.chat.adapters.SearchUsersAdapter;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddChatMembersActivityTest {

    /** From the chat details: a user found by name is added, and the details list them. */
    @Test
    public void addsAUserFoundByName() throws Exception {
        // carol is left out of the chat so that she can be added. newChat makes a chat of the
        // signed-in user with bob, so the details screen waits for two member rows.
        ExtendedParseUser bob = Backend.signUp("bob");
        ExtendedParseUser carol = Backend.signUp("carol");
        Backend.signUp("alice");
        String chatId = Chats.newChat(bob);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDetailsActivity.class)
                .putExtra("extra_chat_id", chatId);
        ActivityController<ChatDetailsActivity> details = Robolectric.buildActivity(ChatDetailsActivity.class, intent).setup();
        RecyclerView members = details.get().findViewById(R.id.membersRecycler);
        // Members load asynchronously, so waitFor polls until both rows are rendered.
        Backend.waitFor(() -> members.getChildCount() == 2);

        details.get().findViewById(R.id.addMemberLayout).performClick();
        // The request's intent is reused to build the add screen, so it sees the same extras the
        // details screen passed.
        ShadowActivity.IntentForResult request = shadowOf(details.get()).getNextStartedActivityForResult();
        ActivityController<AddChatMembersActivity> add = Robolectric.buildActivity(AddChatMembersActivity.class, request.intent).setup();
        // The typing chip lives in the view with id searchUsersRecycler and the found users in
        // selectedUsersRecycler. The assertions go by these ids as they stand.
        RecyclerView chips = add.get().findViewById(R.id.searchUsersRecycler);
        RecyclerView results = add.get().findViewById(R.id.selectedUsersRecycler);
        // The search starts with exactly one child, the input chip, and waits until some results
        // have loaded.
        Backend.waitFor(() -> chips.getChildCount() == 1 && results.getAdapter().getItemCount() > 0);
        // With nothing picked, Next only shows a toast and does not finish.
        add.get().findViewById(R.id.nextBtn).performClick();
        assertEquals("Select at least a user!", ShadowToast.getTextOfLatestToast());
        ((EditText) chips.getChildAt(0)).setText(carol.getUsername());
        // Typing carol's full username narrows the results to a single row.
        Backend.waitFor(() -> results.getChildCount() == 1);
        results.getChildAt(0).performClick();
        add.get().findViewById(R.id.nextBtn).performClick();
        Backend.waitFor(() -> add.get().isFinishing());
        // The add screen reports RESULT_OK, which the details screen needs before it reloads.
        assertEquals(Activity.RESULT_OK, shadowOf(add.get()).getResultCode());

        // The result is delivered by hand with a null data intent.
        shadowOf(details.get()).receiveResult(request.intent, Activity.RESULT_OK, null);
        // Three rows now: the signed-in user, bob and carol.
        Backend.waitFor(() -> members.getChildCount() == 3);
        // With a third member, carol's user-chats entry is marked as a group. tree returns JSON,
        // so the boolean comes back as the bare text true.
        Backend.waitFor(() -> Chats.tree("user-chats/" + carol.getObjectId() + "/" + chatId + "/isGroup").equals("true"));
        add.pause().stop().destroy();
        details.pause().stop().destroy();
    }

    /** Result rows are reused: a user with no picture must not keep the picture of the row bound before. */
    @Test
    @SuppressWarnings("unchecked")
    public void recycledResultRowDropsThePreviousPicture() {
        // A bare Activity is enough as the adapter's Context; no add-members screen is involved.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        User pictured = new User();
        pictured.setObjectId("a");
        pictured.setImgName("face.jpg");
        User plain = new User();
        plain.setObjectId("b");
        SearchUsersAdapter adapter = new SearchUsersAdapter(screen);
        // The users are wrapped in an ArrayList so the adapter gets a mutable list.
        adapter.setUsers(new ArrayList<>(Arrays.asList(pictured, plain)));
        // The raw type allows calling onCreateViewHolder and onBindViewHolder directly without the
        // adapter's holder type, hence the unchecked suppression.
        RecyclerView.Adapter results = adapter;
        // One holder is bound to both positions in turn, imitating RecyclerView recycling a row.
        RecyclerView.ViewHolder row = results.onCreateViewHolder(new FrameLayout(screen), 0);
        SimpleDraweeView picture = row.itemView.findViewById(R.id.profilePicture);
        results.onBindViewHolder(row, 0);
        // Binding the user with imgName "face.jpg" must leave a controller whose string form
        // mentions that name.
        assertTrue(String.valueOf(picture.getController()).contains("face.jpg"));
        results.onBindViewHolder(row, 1);
        // Rebinding the same holder to the user with no image must drop that controller's
        // reference to the earlier picture.
        assertFalse(String.valueOf(picture.getController()).contains("face.jpg"));
    }
}
