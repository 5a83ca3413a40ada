package com.vw.mirrorlink.office.util;

import java.util.concurrent.TimeUnit;

public final class TimeUtil {

    private TimeUtil() {
        // Utility class
    }
    
    /**
     * Returns the difference of two dates in whole days.
     * 
     * @param pLongTime1
     *            first date in ms
     * @param pLongTime2
     *            second date in ms
     * @return difference pLongTime1 - pLongTime2 in days (0 if less than a day apart)
     */
    public static long daysBetween(final long pLongTime1, final long pLongTime2) {
        // TimeUnit.convert truncates toward zero: 36 hours apart gives 1, minus 36 hours gives -1,
        // and 23 hours gives 0.
        final long deltaTime = pLongTime1 - pLongTime2;
        return TimeUnit.DAYS.convert(deltaTime, TimeUnit.MILLISECONDS);
    }


}
