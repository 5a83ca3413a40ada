/*
 * Localizer formats distances, times, weekdays, durations and dates for display. One shared
 * instance is built lazily from the application context, and its formatters and AM/PM labels are
 * fixed at that moment. A Configuration set later decides whether distances are shown in miles or
 * kilometres. Time output follows the device's 24-hour setting, which is read again on every call.
 */
package com.vw.mirrorlink.util;

import android.content.Context;
import android.content.res.Resources;

import com.vw.mirrorlink.office.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Utility class that provides convenience formatters.
 */
public class Localizer
{
	/**
	 * Provides useful configuration preferences.
	 */
	public static interface Configuration
	{

		/**
		 * Returning true makes formatDistanceMeters convert to miles and use the miles label.
		 */
		boolean useMiles();
	}

	private static volatile Localizer sDefault = null;

	/**
	 * @return the default Localizer to use.
	 */
	public static Localizer getDefault(final Context pContext)
	{
		// The instance is created once under the class lock, so a Context passed on a later call
		// is ignored. The locale is also captured once, so a later locale change is not reflected.
		synchronized (Localizer.class)
		{
			if (sDefault == null)
			{
				sDefault = new Localizer(pContext.getApplicationContext());
			}
		}
		return sDefault;
	}

	private final Context mContext;

	private final DecimalFormat mDistanceFormat;

	private final NumberFormat mIntDistanceFormat;

	private final NumberFormat mSingleFractionFormat;

	private final NumberFormat mTwoDigitsFormat;

	private final DateFormat mSystemTimeFormat;

	private final DateFormat m12hTimeFormat;

	private final DateFormat mWeekDayFormat;

	private final DateFormat mDateFormat;

	private final String mAM;

	private final String mPM;

	private final Locale mLocale;

	private final Resources mResources;

	private volatile Configuration mConfig;

	Localizer(final Context pContext)
	{

		mContext = pContext.getApplicationContext();
		mLocale = Locale.getDefault();

		mResources = pContext.getResources();

		final NumberFormat distanceFormat = NumberFormat.getInstance(mLocale);
		if (distanceFormat instanceof DecimalFormat)
		{
			mDistanceFormat = (DecimalFormat) distanceFormat;
		}
		else
		{
			mDistanceFormat = new DecimalFormat();
		}
		// With at most one fraction digit, 1234.56 becomes "1,234.6" because the separators set
		// below apply whatever the locale.
		mDistanceFormat.setMaximumFractionDigits(1);
		final DecimalFormatSymbols symbols = mDistanceFormat.getDecimalFormatSymbols();
		// we always expect a dot separator, even if the user uses a different Locale
		symbols.setDecimalSeparator('.');
		// we always use comma as a digit grouping separator, even if the user uses a different Locale
		symbols.setGroupingSeparator(',');
		// getDecimalFormatSymbols() returns a copy, so the changes have to be applied explicitly
		mDistanceFormat.setDecimalFormatSymbols(symbols);

		// Unlike mDistanceFormat, this keeps the locale's own separators and shows whole numbers
		// only.
		mIntDistanceFormat = NumberFormat.getInstance(mLocale);
		mIntDistanceFormat.setMaximumFractionDigits(0);

		mSingleFractionFormat = NumberFormat.getInstance(mLocale);
		mSingleFractionFormat.setMaximumFractionDigits(1);

		mTwoDigitsFormat = NumberFormat.getInstance(mLocale);
		mTwoDigitsFormat.setMaximumFractionDigits(0);
		// Pads to two integer digits, so 5 prints as "05", while 125 keeps all three digits.
		mTwoDigitsFormat.setMinimumIntegerDigits(2);

		mSystemTimeFormat = android.text.format.DateFormat.getTimeFormat(pContext);
		// Shows a 12-hour clock with no marker; formatTime appends the resource AM/PM label
		// itself.
		m12hTimeFormat = new SimpleDateFormat("hh:mm", mLocale);

		mWeekDayFormat = new SimpleDateFormat("EEE", mLocale);

		mAM = mResources.getString(R.string.GENERAL_Default_LB_AM);
		mPM = mResources.getString(R.string.GENERAL_Default_LB_PM);

		mDateFormat = android.text.format.DateFormat.getDateFormat(pContext);
	}

	public void setConfiguration(final Configuration pConfig)
	{
		// A null configuration makes distances fall back to kilometres.
		mConfig = pConfig;
	}

	public Locale getLocale()
	{
		return mLocale;
	}

	public String formatSingleFractionDigit(final double pNumber)
	{
		// Rounds to one decimal before formatting with the locale's separators.
		return mSingleFractionFormat.format(MathUtil.round(pNumber, 1));
	}

	public String formatDistanceMeters(final double pDistanceMeters)
	{
		return formatDistanceMeters(pDistanceMeters, false);
	}

	public String formatDistanceMeters(final double pDistanceMeters, final boolean pToInt)
	{
		final boolean useMiles = mConfig != null && mConfig.useMiles();
		final int stringId = useMiles ? R.string.GENERAL_Default_LB_DistanceMiles
				: R.string.GENERAL_Default_LB_DistanceKilometers;
		// For example, 5000 m gives 3.10685 in miles, which prints as "3.1", or 5.0 in kilometres,
		// which prints as "5". The resulting string is passed as the format argument of the unit's
		// resource string.
		final double distance = (useMiles ? pDistanceMeters * 0.00062137 : pDistanceMeters * 0.001);
		final String distStr = (pToInt ? mIntDistanceFormat : mDistanceFormat).format(distance);
		return mResources.getString(stringId, distStr);
	}

	public String formatDayOfWeek(final Calendar pCal)
	{
		return mWeekDayFormat.format(pCal.getTime());
	}

	public String formatScheduleTime(final int pMinuteOfWeek)
	{
		final int dayOfWeek = TimeUtil.getDayOfWeek(pMinuteOfWeek);
		// Takes the day's start off the week-minute count, so a remainder of 615 gives hour 10 and
		// minute 15.
		final int minuteOfDay = pMinuteOfWeek - (dayOfWeek * 24 * 60);
		final int hourOfDay = (int) Math.floor(minuteOfDay / 60f);
		final int minuteOfHour = minuteOfDay - (hourOfDay * 60);

		// The calendar starts at the current moment, so only the weekday, hour and minute are
		// overridden; formatTime then shows just the clock time.
		final Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DAY_OF_WEEK, dayOfWeek);
		cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
		cal.set(Calendar.MINUTE, minuteOfHour);

		return formatTime(cal);
	}

	public String formatTime(final Calendar pTime)
	{
		final Date time = pTime.getTime();
		final boolean systemIsActive = android.text.format.DateFormat.is24HourFormat(mContext);

		// In 12-hour mode, 13:05 becomes "01:05" followed directly by the PM label with no space,
		// because an hour below 12 selects AM.
		String timeStr = systemIsActive ? mSystemTimeFormat.format(time) : (m12hTimeFormat.format(time)
				+ (pTime.get(Calendar.HOUR_OF_DAY) < 12 ? mAM : mPM));

		return timeStr;
	}

	/**
	 * @return the duration formatted as minutes and seconds (mm:ss)
	 */
	public String formatDuration(final long pMillis)
	{
		// For 125400 ms, the seconds round to 125, giving 2 minutes and 5 seconds, which prints as
		// "02:05".
		final long totalSeconds = Math.round(pMillis / 1000f);
		final long minutes = Math.round(Math.floor(totalSeconds / 60f));
		final long secondsInMinute = totalSeconds - (60 * minutes);
		return mTwoDigitsFormat.format(minutes) + ":" + mTwoDigitsFormat.format(secondsInMinute);
	}

	/**
	 * @return String
	 *         the date formatted according to the user system level settings
	 */
	public String formatDate(final Date pDate)
	{
		// Uses the device's date format captured in the constructor.
		return mDateFormat.format(pDate);
	}
}
