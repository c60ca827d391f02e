/*
 * Builds a shared, voted question on the backend, fetches the feed through its cloud function and
 * checks what QuestionMapper makes of it. The assertions rely on each save or cloud call acting as
 * the user signed up just before it.
 */
package com.teldedor.zagapps.model.mappers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teldedor.zagapps.Backend;
import com.teldedor.zagapps.model.hum.Option;
import com.teldedor.zagapps.model.hum.Question;
import com.teldedor.zagapps.model.parse.ExtendedParseUser;
import com.teldedor.zagapps.model.parse.ParseQuestion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** A question as the backend sends it, turned into what the cards show. */
@RunWith(RobolectricTestRunner.class)
public class QuestionMapperTest {

    /**
     * The caller's own share comes first among the sharers, then the followed user whose share put
     * the question in the feed; the caller's vote marks its option.
     */
    @Test
    public void sharersAndOwnVoteOfAFeedQuestion() throws Exception {
        // bob is signed in when the question is saved, so he is its author.
        ExtendedParseUser bob = Backend.signUp("bob");
        ParseQuestion asked = new ParseQuestion();
        asked.setAuthor(bob);
        asked.setType(Question.TYPE_TEXT);
        asked.setQuestion("Tea or coffee?");
        asked.setOptions(Arrays.asList(new Option(1, "Tea", null), new Option(2, "Coffee", null)));
        asked.save();
        // carol shares the question before alice exists.
        ExtendedParseUser carol = Backend.signUp("carol");
        Backend.cloud("shareQuestion", "questionId", asked.getObjectId());
        ExtendedParseUser alice = Backend.signUp("alice");
        // alice follows carol, so carol's share puts the question in alice's feed. alice then
        // shares it too and votes for option id 2.
        Backend.follow(alice, carol);
        Backend.cloud("shareQuestion", "questionId", asked.getObjectId());
        Backend.cloud("createVote", "questionId", asked.getObjectId(), "voteId", 2);

        List<ParseQuestion> feed = Backend.cloud("getFeed", "limit", 30, "skip", 0);
        Question q = QuestionMapper.map(feed).get(0);
        assertEquals(bob.getUsername(), q.getAuthor().getUsername());
        assertTrue(q.isShared());
        assertEquals(2, q.getSharesCount());
        // alice comes first even though carol shared earlier.
        assertEquals(Arrays.asList(alice.getObjectId(), carol.getObjectId()),
                Arrays.asList(q.getSharedFromUsers().get(0).getObjectId(), q.getSharedFromUsers().get(1).getObjectId()));
        assertTrue(q.isVoted());
        assertFalse(q.getOptions().get(0).voted);
        assertTrue(q.getOptions().get(1).voted);
        // alice's is the only vote, so Coffee holds 1 of 1, or 100%.
        assertEquals(100, q.getOptions().get(1).votesInPercentage);
    }
}
