/*
 * Formats dates and times following the device's current date and time preferences, using cached
 * SimpleDateFormat instances built from them. Each public format method first compares the cached
 * date and time patterns with the ones the platform reports now. If either differs, it rebuilds
 * every formatter, so a settings change is picked up on the next call. The constructor runs the
 * same check, so the formatters exist before the first format call.
 */
package com.vw.mirrorlink.office.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    private static final String TAG= DateFormatter.class.getSimpleName();

    private final Context mContext;

    private SimpleDateFormat mDateFormatter;
    private SimpleDateFormat mLongDateFormatter;
    private SimpleDateFormat mMediumDateFormatter;
    private SimpleDateFormat mTimeFormatter;
    private SimpleDateFormat mDateTimeFormatter;
    private SimpleDateFormat mShortestDateTimeFormater;
    private SimpleDateFormat mDefaultDateFormatter;

    private String mDefaultDateFormat;
    /**
     * True when the system DATE_FORMAT setting is non-empty. It selects the branch taken in
     * formatShortestDateTime.
     */
    private boolean mHasDateFormat;
    /**
     * Patterns cached for change detection. They are null until initFormats first runs, and
     * formatChanged treats null as changed.
     */
    private String mDateFormat;
    private String mTimeFormat;

    public DateFormatter(Context context) {
        mContext = context;
        checkFormatChanged();
    }

    private void checkFormatChanged() {
        if (formatChanged()) {
            initFormats();
        }
    }

    public boolean formatChanged() {
        return mDateFormat == null || mTimeFormat == null
                || !mDateFormat.equals(getSimpleDateFormat().toLocalizedPattern())
                || !mTimeFormat.equals(getSimpleTimeFormat().toLocalizedPattern());
    }

    private void initFormats() {
        mDateFormatter = getSimpleDateFormat();
        mDateFormat = mDateFormatter.toLocalizedPattern();

        mLongDateFormatter = (SimpleDateFormat) DateFormat.getLongDateFormat(mContext);
        mMediumDateFormatter = (SimpleDateFormat) DateFormat.getMediumDateFormat(mContext);

        mTimeFormatter = getSimpleTimeFormat();
        // use ':' instead of '.' after the hour
        mTimeFormat = mTimeFormatter.toLocalizedPattern().replaceAll("H\\.", "H:");
        mTimeFormatter.applyLocalizedPattern(mTimeFormat);
        // The combined pattern is the date pattern, a comma and a space, then the time pattern.
        // For example, "dd.MM.yyyy" and "HH:mm" give "dd.MM.yyyy, HH:mm".
        mDateTimeFormatter = new SimpleDateFormat(mDateFormat + ", " + mTimeFormat);

        // The SHORT date and time instances come from the default locale rather than the Context.
        // The short time pattern gets the same "H." to "H:" rewrite.
        SimpleDateFormat shortDateFormat =
                (SimpleDateFormat) SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT);

        String shortDate = shortDateFormat.toLocalizedPattern();

        SimpleDateFormat shortTimeFormat =
                (SimpleDateFormat) SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT);

        String shortTime =
                shortTimeFormat.toLocalizedPattern().replaceAll("H\\.", "H:");

        String shortestDateTime = shortDate + ", " + shortTime;

        mShortestDateTimeFormater = new SimpleDateFormat(shortestDateTime);
        // Must run after the long date formatter is set, because the default formatter falls back
        // to that pattern.
        initDefaultDateFormatter(mContext);
        printLocale();
    }

    /** create default SimpleDateFormatter.
     *  It evaluate the global Android date format from settings.
     *  If no date format in settings, the long date format is used.
     *
     * @param context
     */
    private void initDefaultDateFormatter(Context context){
        String dateformat = Settings.System.getString(context.getContentResolver(), Settings.System.DATE_FORMAT);
        mHasDateFormat = !TextUtils.isEmpty(dateformat);
        // An empty or missing setting falls back to the long date pattern obtained from the
        // Context.
        mDefaultDateFormat = mHasDateFormat ? dateformat : mLongDateFormatter.toLocalizedPattern();
        mDefaultDateFormatter = new SimpleDateFormat(mDefaultDateFormat);
    }

    private SimpleDateFormat getSimpleTimeFormat() {
        return (SimpleDateFormat) DateFormat.getTimeFormat(mContext);
    }

    private SimpleDateFormat getSimpleDateFormat() {
        return (SimpleDateFormat) DateFormat.getDateFormat(mContext);
    }

    private void printLocale() {
        Date date = new Date();
        Log.i(TAG, "- Date: " + mDateFormatter.format(date));
        Log.i(TAG, "- Time: " + mTimeFormatter.format(date));
        Log.i(TAG, "- DateTime date: " + mDateTimeFormatter.format(date));
    }

    public String formatDate(Date date) {
        checkFormatChanged();
        return mDateFormatter.format(date);
    }

    public String formatTime(Date date) {
        checkFormatChanged();
        return mTimeFormatter.format(date);
    }

    public String formatShortestDateTime(Date date) {
        checkFormatChanged();
        // With a system date format set, joins the separately cached date and time outputs.
        // formatDate and formatTime each repeat the change check.
        return mHasDateFormat ? formatDate(date) + ", " + formatTime(date) :
            mShortestDateTimeFormater.format(date);
    }


    public String formatDefaultDate(Date date){
        checkFormatChanged();
        return mDefaultDateFormatter.format(date);
    }
}
