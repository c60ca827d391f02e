/*
 * Turns timestamp strings into Date values with one fixed pattern read in UTC. A single instance,
 * created when the class loads, is shared by all callers.
 */
package com.teldedor.zagapps.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads dates written as Parse writes them, ISO-8601 in UTC (2017-05-04T13:20:11.123Z). One
 * shared instance; parse is synchronized because SimpleDateFormat is not thread-safe.
 */
public class DateParser {

    private static final DateParser instance = new DateParser();

    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

    private DateParser() {
        // The pattern's Z is a literal letter, so the zone comes from here.
        // 2017-05-04T13:20:11.123Z is read as 13:20 UTC, not as local time.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public static DateParser getInstance() {
        return instance;
    }

    /**
     * Returns null for null or unreadable text.
     */
    public synchronized Date parse(String date) {
        if (date == null) {
            return null;
        }
        try {
            return format.parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
