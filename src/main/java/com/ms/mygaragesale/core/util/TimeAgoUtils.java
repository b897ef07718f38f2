/*
 * Formats past times relative to now with Android's DateUtils, in a long form for dates and an
 * abbreviated form for stored millisecond values.
 */
package com.ms.mygaragesale.core.util;

import android.text.format.DateUtils;

import java.util.Date;

public class TimeAgoUtils {

    /**
     * "5 minutes ago", "Yesterday", ... for a date in the past.
     */
    public static String formatTimeAgo(Date date) {
        if (date == null) {
            return null;
        }
        // MINUTE_IN_MILLIS sets the finest unit, so a gap of a few seconds is shown in minutes.
        return DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * The short form ("5 min. ago") of a time in milliseconds; null when no time was stored (0).
     */
    public static String formatElapsedShort(long time) {
        // Negative times are treated like 0.
        if (time <= 0) {
            return null;
        }
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
    }
}
