/*
 * Checks the short age string TimeAgo builds from a millisecond timestamp.
 */
package com.teldedor.zagapps.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The age shown on cards, comments and notifications. */
public class TimeAgoTest {

    /**
     * Turns an age in seconds into a timestamp that far before now; a negative age lies in the
     * future.
     */
    private static String ago(long seconds) {
        return new TimeAgo(System.currentTimeMillis() - seconds * 1000).toString();
    }

    /** Each unit takes over above its threshold; under a minute, or in the future, reads "Now". */
    @Test
    public void agesReadInTheLargestUnitPassed() {
        assertEquals("Now", ago(30));
        assertEquals("Now", ago(-3600));
        assertEquals("2m", ago(150));
        assertEquals("5h", ago(5 * 3600 + 60));
        assertEquals("3d", ago(3 * 86400 + 60));
        // 15 days is two whole weeks.
        assertEquals("2w", ago(15 * 86400));
        // 45 days already counts as one month.
        assertEquals("1mo", ago(45 * 86400));
        assertEquals("11mo", ago(340 * 86400));
        assertEquals("2y", ago(800L * 86400));
    }
}
