/*
 * Drives TopicDetailsActivity under Robolectric against the backend reached through Backend. Each
 * test signs up a user and asks a question carrying a fresh tag, so that a topic exists. It then
 * finds that topic by its "nl" field and opens the screen with the mapped topic in the
 * "topic_id_key" extra. The question list fills asynchronously, so both tests wait until the
 * adapter holds one item before reading the header. One test then follows and unfollows the topic;
 * the other follows the tag link in the question text to a second instance of the screen.
 */
package com.teldedor.zagapps.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.parse.ParseQuery;
import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.R;
import com.teldedor.zagapps.model.mappers.TopicsMapper;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseTopic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailsActivityTest {

    /**
     * Reads a view's text as a plain string by id; the follow button works here too, since it is
     * read as a TextView.
     */
    private static String text(TopicDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A topic's name, counts and questions; the follow button follows and unfollows it. */
    @Test
    public void showsTopicAndTogglesFollowing() throws Exception {
        ExtendedParseUser me = Backend.signUp("topical");
        // System.nanoTime makes the tag unique to this run, so the topic's counts start from this
        // test alone even if the backend keeps older data.
        String tag = "#d" + System.nanoTime();
        Backend.ask("Who likes " + tag + "?", Collections.singletonList(tag), Collections.<String>emptyList());
        // Relies on the ask having created the topic; getFirst throws if no topic with this name
        // exists.
        ParseTopic topic = new ParseQuery<>(ParseTopic.class).whereEqualTo("nl", tag).getFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailsActivity.class)
                .putExtra("topic_id_key", TopicsMapper.map(topic));
        TopicDetailsActivity activity = Robolectric.buildActivity(TopicDetailsActivity.class, intent).setup().get();
        RecyclerView questions = activity.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> questions.getAdapter().getItemCount() == 1);
        assertEquals(tag, text(activity, R.id.titleTxt));
        assertEquals("1 questions", text(activity, R.id.questionsCountTxt));
        assertEquals("0 followers", text(activity, R.id.followersCountTxt));
        assertEquals("follow", text(activity, R.id.followingStatusBtn));

        activity.findViewById(R.id.followingStatusBtn).performClick();
        // The label changes as soon as the button is clicked, but the follower count changes only
        // after the backend answers, hence the wait below.
        assertEquals("following", text(activity, R.id.followingStatusBtn));
        Backend.waitFor(() -> "1 followers".equals(text(activity, R.id.followersCountTxt)));
        // fetch reloads the user from the backend, so the count shows the stored follow and not
        // the cached object.
        assertEquals(1, ((ExtendedParseUser) me.fetch()).getTopicsCount());
        activity.findViewById(R.id.followingStatusBtn).performClick();
        Backend.waitFor(() -> "0 followers".equals(text(activity, R.id.followersCountTxt)));
        assertEquals("follow", text(activity, R.id.followingStatusBtn));
    }

    /** The #tag in a question's text links to its topic. */
    @Test
    public void tagLinkOpensTheTopic() throws Exception {
        Backend.signUp("linker");
        String tag = "#l" + System.nanoTime();
        Backend.ask("Any " + tag + " fans?", Collections.singletonList(tag), Collections.<String>emptyList());
        ParseTopic topic = new ParseQuery<>(ParseTopic.class).whereEqualTo("nl", tag).getFirst();
        // The intent has no component of its own; buildActivity supplies the class.
        TopicDetailsActivity from = Robolectric.buildActivity(TopicDetailsActivity.class,
                new Intent().putExtra("topic_id_key", TopicsMapper.map(topic))).setup().get();
        RecyclerView questions = from.findViewById(R.id.recyclerView);
        Backend.waitFor(() -> questions.getAdapter().getItemCount() == 1);

        TextView card = questions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.questionTxt);
        // Takes the first URLSpan; the question has one tag, so this is the tag's link. The array
        // access throws if the text carries no links.
        URLSpan link = ((Spanned) card.getText()).getSpans(0, card.length(), URLSpan.class)[0];
        link.onClick(card);
        // URLSpan.onClick starts an ACTION_VIEW intent for its URL, so resolving it proves the
        // link is routed to TopicDetailsActivity.
        Intent view = shadowOf(from).getNextStartedActivity();
        assertEquals(TopicDetailsActivity.class.getName(),
                from.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // Opening the screen from the link's intent alone shows that its data is enough to load
        // the same topic.
        TopicDetailsActivity activity = Robolectric.buildActivity(TopicDetailsActivity.class, view).setup().get();
        Backend.waitFor(() -> "1 questions".equals(text(activity, R.id.questionsCountTxt)));
        assertEquals(tag, text(activity, R.id.titleTxt));
    }
}
