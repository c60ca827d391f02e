/*
 * Formats the time elapsed since a stored date as a short label such as "5m", "3h" or "2w".
 * Elapsed time is measured against the clock when toString is called, so the same object gives a
 * longer label later.
 */
package com.teldedor.zagapps.util;

import java.util.Date;

public class TimeAgo {

    private Date date;

    public TimeAgo (Date date){
        this.date = date;
    }

    public TimeAgo (long milliseconds){
        this.date = new Date(milliseconds);
    }

    @Override
    public String toString() {
        Date now = new Date();
        long time = date.getTime();
        // A date in the future gives negative seconds, which reaches the last branch and reads
        // "Now".
        long seconds = (now.getTime() - time) / 1000;

        int value;
        String suffix;

        // The thresholds are 365 days, 30 days, 7 days, 1 day and 1 hour, in seconds. Division
        // truncates, so 90000 seconds reads "1d".
        if (seconds > 31536000) {
            suffix = "y";
            value = (int) (seconds / 31536000);
        } else if (seconds > 2592000) {
            // A month counts as 30 days, so 45 days, 3888000 seconds, reads "1mo".
            suffix = "mo";
            value = (int) (seconds / 2592000);
        } else if (seconds > 604800) {
            suffix = "w";
            value = (int) (seconds / 604800);
        } else if (seconds > 86400) {
            suffix = "d";
            value = (int) (seconds / 86400);
        } else if (seconds > 3600) {
            suffix = "h";
            value = (int) (seconds / 3600);
        } else if (seconds > 60) {
            suffix = "m";
            value = (int) (seconds / 60);
        } else {
            // Reached for 60 seconds or fewer; anything below 60 returns "Now", and exactly 60
            // reads "60s".
            suffix = "s";
            value = (int) seconds;
            if (value < 60) {
                return "Now";
            }
        }

        return String.valueOf(value) + suffix;
    }

}
