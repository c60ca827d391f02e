/*
 * Checks Question's in-memory vote and undo, and the whole-number percentages on its options, with
 * vote counts set by hand rather than loaded from anywhere.
 */
package com.teldedor.zagapps.model.hum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The local vote and its undo, and the percentages the cards show. */
public class QuestionTest {

    /**
     * votes[0] belongs to option id 1. total is summed by hand because the fields are written
     * directly, and setOptions comes last because the percentages are read right after it.
     */
    private static Question question(int... votes) {
        Question q = new Question(Question.TYPE_TEXT);
        List<Option> options = new ArrayList<>();
        for (int i = 0; i < votes.length; i++) {
            Option option = new Option(i + 1, "Option " + (i + 1), null);
            option.votes = votes[i];
            q.total += votes[i];
            options.add(option);
        }
        q.setOptions(options);
        return q;
    }

    private static void assertPercentages(Question q, int... expected) {
        List<Option> options = q.getOptions();
        for (int i = 0; i < expected.length; i++) {
            assertEquals("option " + (i + 1), expected[i], options.get(i).votesInPercentage);
        }
    }

    /** A vote counts on its 1-based option and in the total; deleting it restores both. */
    @Test
    public void voteAndItsUndo() {
        Question q = question(1, 1, 0);
        // vote takes the 1-based option id, so 3 lands on index 2.
        q.vote(3);
        assertTrue(q.isVoted());
        assertTrue(q.getOptions().get(2).voted);
        assertEquals(3, q.getTotal());
        assertEquals(1, q.getOptions().get(2).votes);
        // One vote each out of three is 33.3%; the one point left to reach 100 goes to the first
        // option.
        assertPercentages(q, 34, 33, 33);

        q.deleteVote(3);
        assertFalse(q.isVoted());
        assertFalse(q.getOptions().get(2).voted);
        assertEquals(2, q.getTotal());
        assertEquals(0, q.getOptions().get(2).votes);
        assertPercentages(q, 50, 50, 0);
    }

    /** Rounded shares are nudged, largest first, so they add up to 100; no votes read 0 each. */
    @Test
    public void percentagesAddUpTo100() {
        // 3 and 3 out of 8 are 37.5% each. Only one of them may round up, or the sum would be 101.
        assertPercentages(question(3, 3, 2), 37, 38, 25);
        assertPercentages(question(1, 2), 33, 67);
        assertPercentages(question(1, 1, 1, 0), 34, 33, 33, 0);
        assertPercentages(question(0, 0), 0, 0);
    }
}
