/*
 * Holds a weather snapshot, namely position, temperature, condition, the day it describes and when
 * it was created, and persists it to and restores it from SharedPreferences. store writes six keys
 * under a common prefix. load reads them back and returns null if any checked value is missing or
 * out of range, which callers treat as no cached weather. The nested Condition enum carries a
 * precedence that CONDITION_DESCENDING_BY_PRECEDENCE uses to pick the most significant of several
 * conditions.
 */
package com.vw.mirrorlink.weather;

import android.content.SharedPreferences;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Comparator;

public class Weather implements Serializable {

    private static final long serialVersionUID = -2320511944067213646L;

    /**
     * Keys are fixed, so each Weather that must be kept apart from another needs its own
     * preferences file, as WeatherService does for report and forecast.
     */
    static final String PREF_PREFIX = "com.vw.mirrorlink.weather.";

    static final String TIMESTAMP_PREF = PREF_PREFIX + "timestamp";
    static final String LATITUDE_PREF = PREF_PREFIX + "latitude";
    static final String LONGITUDE_PREF = PREF_PREFIX + "longitude";
    static final String TEMPERATURE_PREF = PREF_PREFIX + "temperature";
    static final String CONDITION_NAME_PREF = PREF_PREFIX + "condition_name";
    static final String DATE_IN_MILLIS_PREF = PREF_PREFIX + "date_in_millis";

    /**
     * Orders higher precedence first and nulls last. compare(RAIN, THUNDERSTORM) returns 3 - 1 =
     * 2, so THUNDERSTORM sorts ahead, and two conditions of equal precedence compare as 0.
     */
    public static final Comparator<Condition> CONDITION_DESCENDING_BY_PRECEDENCE = 
            new Comparator<Condition>() {
        @Override
        public int compare(Condition pLhs, Condition pRhs) {
            return (pLhs == null && pRhs == null) ? 0 
                    : pLhs == null ? 1 : pRhs == null ? -1 : 
                        pRhs.getPrecedenceValue() - pLhs.getPrecedenceValue();
        }
    };

    /**
     * Creation time in epoch milliseconds, separate from mDate, the day described. A forecast from
     * the provider has a timestamp of now and a date one day later.
     */
    private final long mTimestamp;
    private final Calendar mDate;
    private final float mLatitude;
    private final float mLongitude;
    private final float mTemperature;
    private final Condition mCondition;

    /**
     * The precedence ranks conditions for the comparator: THUNDERSTORM 3, SNOW and FREEZING_RAIN
     * 2, RAIN 1, and every sky and fog state 0. Constants are persisted by name, so renaming one
     * makes earlier stored entries fail to load.
     */
    public enum Condition {
        RAIN(1),
        SNOW(2),
        CLEAR_NIGHT(0),
        CLOUDY_DAY(0),
        CLOUDY_NIGHT(0),
        FOG(0),
        FREEZING_RAIN(2),
        OVERCAST(0),
        PARTLY_CLOUDY_DAY(0),
        PARTLY_CLOUDY_NIGHT(0),
        SUNNY_DAY(0),
        THUNDERSTORM(3);

        private final int mPrecedenceValue;

        private Condition(int pPrecedenceValue) {
            mPrecedenceValue = pPrecedenceValue;
        }

        public int getPrecedenceValue() {
            return mPrecedenceValue;
        }
    }

    /**
     * Loads weather data from shared preferences.
     * 
     * @param pPrefs
     *            the preferences
     * @return a weather object
     */
    public static Weather load(SharedPreferences pPrefs) {
        // Each value is checked in turn and the first bad one yields null. -1 marks a timestamp
        // that was never written.
        long timestamp = pPrefs.getLong(TIMESTAMP_PREF, -1L);
        Weather weather;
        if (timestamp <= 0) {
            // something wrong with timestamp
            weather = null;
        } else {
            float lat = pPrefs.getFloat(LATITUDE_PREF, Float.MIN_VALUE);
            if (lat < -90 || lat > 90) {
                // something wrong with latitude
                weather = null;
            } else {
                float lng = pPrefs.getFloat(LONGITUDE_PREF, Float.MIN_VALUE);
                if (lng < -180 || lng > 180) {
                    // something is wrong with longitude
                    weather = null;
                } else {
                    // Float.MIN_VALUE, the smallest positive float, is the sentinel for a missing
                    // temperature. A stored value exactly equal to it is rejected as well.
                    float temperature = pPrefs.getFloat(TEMPERATURE_PREF, 
                            Float.MIN_VALUE);
                    if (temperature == Float.MIN_VALUE) {
                        // something wrong with temperature
                        weather = null;
                    } else {
                        // A missing name or one unknown to Condition.valueOf gives null rather
                        // than throwing.
                        Condition condition = parseCondition(
                                pPrefs.getString(CONDITION_NAME_PREF, null));
                        if(condition == null) {
                            // something is wrong with condition
                            weather = null;
                        } else {
                            long dateInMillis = pPrefs.getLong(DATE_IN_MILLIS_PREF, -1);
                            if(dateInMillis <= 0) {
                                // something is wrong with date-in-millis value
                                weather = null;
                            } else {
                                // Restores the described day from its epoch millis. The stored
                                // timestamp is passed through so a reloaded entry keeps its
                                // original creation time.
                                Calendar date = Calendar.getInstance();
                                date.setTimeInMillis(dateInMillis);
                                weather = new Weather(lat, lng, temperature, condition, date,
                                        timestamp);
                            }
                        }
                    }
                }

            }
        }
        return weather;
    }

    private static Condition parseCondition(String pName) {
        if (pName == null) {
            return null;
        }
        try {
            return Condition.valueOf(pName);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Stamps the object with the current time and narrows the coordinates to float, the precision
     * store writes.
     */
    public Weather(double pLatitude, double pLongitude,
            float pTemperature, Condition pCondition, Calendar pDate) {
        this(Double.valueOf(pLatitude).floatValue(), 
                Double.valueOf(pLongitude).floatValue(), 
                pTemperature, pCondition, pDate, System.currentTimeMillis());
    }

    /**
     * load calls this directly so a restored entry keeps its stored timestamp.
     */
    private Weather(float pLatitude, float pLongitude,
            float pTemperature, Condition pCondition, Calendar pDate, long pTimestamp) {
        mTimestamp = pTimestamp;
        mDate = pDate;
        mLatitude = pLatitude;
        mLongitude = pLongitude;
        mTemperature = pTemperature;
        mCondition = pCondition;
    }

    public Calendar getDate() {
        return mDate;
    }

    public float getTemperature() {
        return mTemperature;
    }

    public Condition getCondition() {
        return mCondition;
    }

    @Override
    public String toString() {
        return "Weather [mTemperature=" + mTemperature + ", mCondition="
                + mCondition + "]";
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public float getLatitude() {
        return mLatitude;
    }

    public float getLongitude() {
        return mLongitude;
    }

    /**
     * Saves weather data to shared preferences.
     * @param pPrefs the shared preferences to store the data in
     */
    public void store(SharedPreferences pPrefs) {
        // The keys written here must match those load reads. commit writes synchronously, so the
        // data is saved before store returns.
        SharedPreferences.Editor editor = pPrefs.edit();
        editor.putLong(TIMESTAMP_PREF, mTimestamp);
        editor.putFloat(LATITUDE_PREF, mLatitude);
        editor.putFloat(LONGITUDE_PREF, mLongitude);
        editor.putFloat(TEMPERATURE_PREF, mTemperature);
        // The enum name is stored so that load can restore it with valueOf.
        editor.putString(CONDITION_NAME_PREF, mCondition.name());
        editor.putLong(DATE_IN_MILLIS_PREF, mDate.getTimeInMillis());
        editor.commit();
    }

}
