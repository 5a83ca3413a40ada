/*
 * Static helpers that compare two calendars by calendar day and truncate a date to the whole
 * minute.
 */
package com.vw.mirrorlink.office.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    public static boolean isSameDay(Calendar calendarOne, Calendar calendarTwo) {
        // Compares era, year and day of year, each as its Calendar reports it in its own time
        // zone.
        return calendarOne.get(Calendar.ERA) == calendarTwo.get(Calendar.ERA)
                && calendarOne.get(Calendar.YEAR) == calendarTwo.get(Calendar.YEAR)
                && calendarOne.get(Calendar.DAY_OF_YEAR) == calendarTwo.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isToday(Calendar calendar) {
        return isSameDay(calendar, Calendar.getInstance());
    }

    /**
     * Set seconds and miliseconds to 0.
     *
     * @param input source date
     *
     * @return date without seconds and miliseconds
     */
    public static Date dateWithoutSeconds(Date input) {
        if (input == null) {
            return null;
        }
        long orginal = input.getTime();
        // Division truncates toward zero. For example, 90,500 ms becomes 60,000, while a pre-epoch
        // -90,500 becomes -60,000.
        long dtremoveSecond = (orginal / 60000L) * 60000L;
        Date remoseDate = new Date(dtremoveSecond);
        return remoseDate;
    }
}
