/*
 * Builds a time picker for each clock setting with a chosen hour and minute 7, then compares the
 * hour on the hour wheel with the hour of day that getCurrentHour reports. The picker helper
 * writes the system TIME_12_24 setting before it constructs the picker, so each picker is built
 * under the clock format the test asked for. The listener passed to init copies the last hour it
 * receives into a shared one-element array, which the AM/PM check reads afterwards.
 */
package com.vw.mirrorlink.office.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;

import com.vw.mirrorlink.office.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Locale;

/** getCurrentHour gives the hour of day (0-23) on both the 24-hour and the 12-hour clock. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrandedNewTimePickerTest {

    /**
     * An array rather than an int so that the anonymous listener can write to it. Every picker
     * built in a test writes to this same slot, so it holds the hour from the most recent change.
     */
    private final int[] mChanged = new int[1];

    private BrandedNewTimePicker picker(String clock, int hourOfDay) {
        Context context = RuntimeEnvironment.getApplication();
        // Written before the constructor runs, so the picker is created while this clock format is
        // in force.
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, clock);
        BrandedNewTimePicker picker = new BrandedNewTimePicker(context);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, 7);
        picker.init(Locale.US, calendar, new BrandedNewTimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(BrandedNewTimePicker view, int hour, int minute) {
                mChanged[0] = hour;
            }
        });
        return picker;
    }

    private int shownHour(BrandedNewTimePicker picker) {
        return ((BrandedNumberPicker) picker.findViewById(R.id.hour)).getValue();
    }

    @Test
    public void twentyFourHourClockShowsTheHourOfDay() {
        for (int hour : new int[] {0, 12, 15}) {
            BrandedNewTimePicker picker = picker("24", hour);
            assertEquals(hour, shownHour(picker));
            assertEquals(hour, picker.getCurrentHour());
        }
        assertEquals(7, picker("24", 9).getCurrentMinute());
    }

    @Test
    public void twelveHourClockAddsAmPm() {
        // Each pair is the hour of day set on the calendar and the hour the 12-hour wheel should
        // show: 0 shows 12, 15 shows 3 and 23 shows 11, while 11 and 12 show unchanged.
        int[][] shown = {{0, 12}, {11, 11}, {12, 12}, {15, 3}, {23, 11}};
        for (int[] s : shown) {
            BrandedNewTimePicker picker = picker("12", s[0]);
            assertEquals(s[1], shownHour(picker));
            assertEquals(s[0], picker.getCurrentHour());
        }
        // Switching 3 AM to PM reports 15.
        BrandedNewTimePicker picker = picker("12", 3);
        ((BrandedTextPicker) picker.findViewById(R.id.amPm)).setValue(1);
        assertEquals(15, picker.getCurrentHour());
        // The listener heard 15 as well, so changing only the AM/PM wheel is expected to notify
        // the time picker's own listener with the hour of day.
        assertEquals(15, mChanged[0]);
    }
}
