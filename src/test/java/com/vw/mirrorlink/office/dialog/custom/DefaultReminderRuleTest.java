/*
 * The default reminder is stored as an index into the picker's rows, and the settings return the
 * row text at that index. Row 2 is the default, and each saved index reads back through a new
 * SettingsUtil.
 */
package com.vw.mirrorlink.office.dialog.custom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.vw.mirrorlink.office.util.SettingsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The default reminder: the stored picker index gives the time the settings and the picker show. */
@RunWith(RobolectricTestRunner.class)
public class DefaultReminderRuleTest {

    @Test
    public void storedIndexGivesTheTimeOfThatPickerRow() {
        // The activity is built without running its lifecycle; it serves only as the context for
        // the settings and the picker.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        SettingsUtil settings = new SettingsUtil(activity);
        DateSettingsFragment picker = new DateSettingsFragment_();
        picker.onAttach(activity);
        String[] rows = {"0 min before", "5 min before", "15 min before", "30 min before", "60 min before"};
        // The picker's rows in order; index i stands for rows[i].
        assertArrayEquals(rows, picker.getValues());

        // Nothing stored yet: row 2.
        assertEquals(2, settings.getDefaultReminderTimeIndex());
        assertEquals("15 min before", settings.getDefaultReminderTime());
        for (int i = 0; i < rows.length; i++) {
            settings.saveDefaultReminderTime(i);
            // A fresh SettingsUtil reads the same index, so the saved value outlives the instance
            // that wrote it.
            assertEquals(i, new SettingsUtil(activity).getDefaultReminderTimeIndex());
            assertEquals(rows[i], settings.getDefaultReminderTime());
        }
    }
}
