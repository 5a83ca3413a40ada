/*
 * Formats distances, numbers, dates and times for the device locale and system settings, shared
 * through a cached instance from getDefault. The constructor builds the number and time formats
 * once for the default locale, while date and 12/24-hour choices are read from system settings on
 * each call. Distances switch between miles and kilometres through an optional Configuration set
 * by the caller.
 */
package com.vw.mirrorlink.office.util;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.util.MathUtil;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Localizer
{
  /**
   * Supplied by the caller; without one, distances are shown in kilometres.
   */
  public static interface Configuration
  {
    boolean useMiles();
  }
  
  private static volatile Localizer sDefault;
  private final Context mContext;
  private volatile Configuration mConfig;
  private final Locale mLocale;
  private final Resources mResources;
  private final DecimalFormat mDistanceFormat;
  private final NumberFormat mIntDistanceFormat;
  private final NumberFormat mSingleFractionFormat;
  private final NumberFormat mTwoDigitsFormat;
  private final SimpleDateFormat m24hTimeFormat;
  private final DateFormat m12hTimeFormat;
  private final DateFormat mWeekDayFormat;
  
  public static Localizer getDefault(Context ctx)
  {
    synchronized (Localizer.class)
    {
      // Only the country is compared, so a change of language within the same country keeps the
      // cached instance and its formats.
      if ((sDefault == null) || (!sDefault.getLocale().getCountry().equalsIgnoreCase(Locale.getDefault().getCountry()))) {
        sDefault = new Localizer(ctx.getApplicationContext());
      }
    }
    return sDefault;
  }
  
  Localizer(Context ctx)
  {
    mContext = ctx.getApplicationContext();
    mLocale = Locale.getDefault();
    mResources = ctx.getResources();
    NumberFormat floatFormat = NumberFormat.getInstance(mLocale);
    if ((floatFormat instanceof DecimalFormat)) {
      mDistanceFormat = ((DecimalFormat)floatFormat);
    } else {
      mDistanceFormat = new DecimalFormat();
    }
    mDistanceFormat.setMaximumFractionDigits(1);
    
    DecimalFormatSymbols localDecimalFormatSymbols = mDistanceFormat.getDecimalFormatSymbols();
    // Distances use '.' for decimals and ',' for grouping whatever the locale, so 1234.56 gives
    // "1,234.6".
    localDecimalFormatSymbols.setDecimalSeparator('.');
    localDecimalFormatSymbols.setGroupingSeparator(',');
    mDistanceFormat.setDecimalFormatSymbols(localDecimalFormatSymbols);
    
    mIntDistanceFormat = NumberFormat.getInstance(mLocale);
    mIntDistanceFormat.setMaximumFractionDigits(0);
    
    mSingleFractionFormat = NumberFormat.getInstance(mLocale);
    mSingleFractionFormat.setMaximumFractionDigits(1);
    
    mTwoDigitsFormat = NumberFormat.getInstance(mLocale);
    
    mTwoDigitsFormat.setMaximumFractionDigits(0);
    // At least two integer digits, so 5 formats as "05".
    mTwoDigitsFormat.setMinimumIntegerDigits(2);
    
    m24hTimeFormat = new SimpleDateFormat("HH:mm", mLocale);
    
    m12hTimeFormat = new SimpleDateFormat("hh:mm", mLocale);
    
    mWeekDayFormat = new SimpleDateFormat("EEE", mLocale);
    android.text.format.DateFormat.is24HourFormat(mContext);
  }
  
  public DateFormat getDefaultDateFormat()
  {
    // A custom pattern from the system date_format setting wins; an empty or missing one falls
    // back to the platform medium date format.
    String pattern = Settings.System.getString(mContext.getContentResolver(), "date_format");
    
    return TextUtils.isEmpty(pattern) ? 
      android.text.format.DateFormat.getMediumDateFormat(mContext) : new SimpleDateFormat(pattern);
  }
  
  private String getSettingsValue(String keyValue)
  {
    String value = Settings.System.getString(mContext.getContentResolver(), keyValue);
    
    return value;
  }
  
  public DateFormat getDefaultTimeFormat()
  {
    getSettingsValue("auto_time");
    
    getSettingsValue("auto_time_zone");
    
    return android.text.format.DateFormat.getTimeFormat(mContext);
  }
  
  public void setConfiguration(Configuration pConfig)
  {
    mConfig = pConfig;
  }
  
  public Locale getLocale()
  {
    return mLocale;
  }
  
  public String formatSingleFractionDigit(double pNumber)
  {
    // The value goes through MathUtil.round with one place, then through a locale format capped at
    // one fraction digit.
    return mSingleFractionFormat.format(MathUtil.round(pNumber, 1));
  }
  
  public String formatDistanceMeters(double pDistanceMeters)
  {
    return formatDistanceMeters(pDistanceMeters, false);
  }
  
  public String formatDistanceMeters(double pDistanceMeters, boolean pToInt)
  {
    boolean useMiles = (mConfig != null) && (mConfig.useMiles());
    
    int messageId = useMiles ? R.string.GENERAL_Default_LB_DistanceMiles : R.string.GENERAL_Default_LB_DistanceKilometers;
    
    // The conversion uses 0.00062137 miles or 0.001 kilometres per meter. For example, 5000 m
    // gives 3.10685, shown as "3.1" miles, or 5 kilometres.
    double dist = useMiles ? pDistanceMeters * 0.00062137D : pDistanceMeters * 0.001D;
    
    String distStr = (pToInt ? mIntDistanceFormat : mDistanceFormat).format(dist);
    return mResources.getString(messageId, new Object[] { distStr });
  }
  
  public boolean is24Hours(Context ctx)
  {
    // An explicit "24" setting means 24-hour and any other stored value means 12-hour; with no
    // setting, the platform default for the context decides.
    String strTimeFormat = Settings.System.getString(ctx.getContentResolver(), "time_12_24");
    
    return strTimeFormat == null ? 
    
      android.text.format.DateFormat.is24HourFormat(ctx) : 
      strTimeFormat.equalsIgnoreCase("24");
  }
  
  public String formatTime(Calendar pTime)
  {
    if (is24Hours(mContext)) {
      return m24hTimeFormat.format(pTime.getTime());
    }
    // The 12-hour text is a padded hh:mm with an a.m./p.m. suffix chosen from the hour of day, so
    // 00:30 gives "12:30 a.m." and 13:05 gives "01:05 p.m.".
    StringBuilder time = new StringBuilder(m12hTimeFormat.format(pTime.getTime()));
    int hourOfDay = pTime.get(11);
    if (hourOfDay < 12) {
      time.append(" a.m.");
    } else {
      time.append(" p.m.");
    }
    return time.toString();
  }
  
  public String formatDate(Date pDate)
  {
    return getDefaultDateFormat().format(pDate);
  }
  
  public String formatDateTime(Date date)
  {
    // Uses the JVM default locale and style, not mLocale or the system date setting that
    // formatDate uses.
    DateFormat dateFormat = DateFormat.getDateTimeInstance();
    String dateTimeString = dateFormat.format(date);
    return dateTimeString;
  }
}
