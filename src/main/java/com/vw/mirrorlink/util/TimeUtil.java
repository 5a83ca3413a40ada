/*
 * Holds a shared timestamp format, time-unit constants and a helper that maps a minute within the
 * week to its day index.
 */
package com.vw.mirrorlink.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class TimeUtil {
    public static final DateFormat TIMESTAMP_FORMAT;

    static {
        DateFormat fmt;

        try {
            fmt = new SimpleDateFormat("yyyyLLdd_HHmm_ss.SSS");
        } catch (IllegalArgumentException e) {
            // fall back to the standard month pattern where 'L' is not supported
            fmt = new SimpleDateFormat("yyyyMMdd_HHmm_ss.SSS");
        }

        TIMESTAMP_FORMAT = fmt;
    }

    public static final long MILLIS_IN_A_MINUTE = 60 * 1000;
    public static final long MILLIS_IN_A_DAY = MILLIS_IN_A_MINUTE * 60 * 24;
    public static final int MINUTES_IN_A_DAY = 1440;

    /**
     * Takes the floor of minutes over 1440, so 2000 gives day 1, and -1 gives -1 rather than 0.
     */
    public static final int getDayOfWeek(int pMinuteOfWeek) {
        return (int) Math.floor(pMinuteOfWeek / (float) MINUTES_IN_A_DAY);
    }

    private TimeUtil() {
    }
}
