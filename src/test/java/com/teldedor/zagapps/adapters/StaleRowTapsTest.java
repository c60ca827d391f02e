/*
 * Checks four adapters: the activity page, opponents, web images and chat members. For each one,
 * the rowAfterReload helper lays out a single row, keeps its view, and hands the adapter the same
 * list again with no layout in between. The kept row is then tapped. Any listener that fires adds
 * to picked, and a tap the adapter handled itself would show up as a started activity, so the test
 * ends with both empty.
 */
package com.teldedor.zagapps.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.teldedor.zagapps.chat.adapters.ChatMemberAdapter;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.hum.User;
import com.teldedor.zagapps.model.hum.UserActivity;
import com.teldedor.zagapps.model.parse.ParseWebImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A row tapped after its list was handed over again (as a reload does), before the next layout,
 * has no position yet: the tap does nothing, on the activity page, the opponents, the web images
 * and the chat members.
 */
@RunWith(RobolectricTestRunner.class)
public class StaleRowTapsTest {

    /**
     * A plain activity that hosts each list in turn; the test sets it before the first
     * rowAfterReload call.
     */
    private Activity screen;

    /** The first row of the adapter's list, shown, then the reload run. */
    private View rowAfterReload(RecyclerView.Adapter<?> adapter, Runnable reload) {
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        list.setAdapter(adapter);
        // Attaching the list as the content view gives it a real size, so the idle below lays out
        // row 0.
        screen.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(0);
        // The reload runs without idling, so no layout happens between it and the tap.
        reload.run();
        return row;
    }

    @Test
    public void tapBeforeTheNextLayoutDoesNothing() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        User user = new User();
        user.setObjectId("u1");
        user.setUsername("ann");
        List<String> picked = new ArrayList<>();

        UserActivity vote = new UserActivity();
        vote.setFrom(user);
        Question question = new Question();
        question.setObjectId("q1");
        question.setQuestion("Tea?");
        vote.setQuestion(question);
        vote.setCreatedAt(new Date());
        List<UserActivity> votes = Collections.singletonList(vote);
        ActivityUserAdapter activities = new ActivityUserAdapter(screen);
        activities.setActivities(votes);
        // ActivityUserAdapter is given no listener; only a started activity, checked at the end,
        // would reveal a handled tap.
        rowAfterReload(activities, () -> activities.setActivities(votes)).performClick();

        List<User> users = Collections.singletonList(user);
        ChooseOpponentAdapter opponents = new ChooseOpponentAdapter();
        opponents.setOpponents(users);
        // A handled tap would add the opponent's username to picked.
        opponents.setOpponentSelectedListener(opponent -> picked.add(opponent.getUsername()));
        rowAfterReload(opponents, () -> opponents.setOpponents(users)).performClick();

        ParseWebImage image = new ParseWebImage();
        image.put("url", "https://images.example/a.jpg");
        image.put("thumbnail", "https://images.example/a-small.jpg");
        List<ParseWebImage> found = Collections.singletonList(image);
        // A handled tap would add the image URL to picked.
        WebImagesAdapter images = new WebImagesAdapter(screen, (url, selected) -> picked.add(url));
        images.setImages(found);
        rowAfterReload(images, () -> images.setImages(found)).performClick();

        ChatMemberAdapter members = new ChatMemberAdapter(screen);
        members.setMembers(users);
        // Like the activity page, ChatMemberAdapter has no listener here, so only a started
        // activity would reveal a tap.
        rowAfterReload(members, () -> members.setMembers(users)).performClick();

        // An empty list means none of the listeners ran for any stale row.
        assertEquals(Collections.emptyList(), picked);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
