/*
 * Fetches current weather and a next-day forecast from the OpenWeatherMap HTTP API for a location
 * and turns the JSON into Weather objects. Each request method builds a URI with createBuilder and
 * downloads and parses it with get. It maps the result through parseReport or parseForecast and
 * hands the Weather to every registered listener. Both parsers reduce the API's weather array to
 * one Weather.Condition through parseCondition, which first asks parseIsDay whether the icons mark
 * daytime. The latest current report is also kept for getLastWeatherReport, while the forecast is
 * not kept. Network, parsing and listener failures are caught and logged rather than thrown to the
 * caller.
 */
package com.vw.mirrorlink.weather;

import android.location.Location;
import android.net.Uri;

import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.util.MathUtil;
import com.vw.mirrorlink.util.StringUtil;
import com.vw.mirrorlink.web.WebClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeatherProvider that retrieves weather data from Open Weather Maps.
 */
class OpenWeatherMapProvider implements WeatherProvider {

    private static final LogHelper LOG = new LogHelper(OpenWeatherMapProvider.class);

    static final String BASE_URI = "https://api.openweathermap.org/data/2.5/";
    /**
     * These are field names in the API's JSON responses, and the parse methods look fields up by
     * these keys.
     */
    static final String DESCRIPTION = "description";
    static final String DEGREES = "deg";
    static final String HUMIDITY = "humidity";
    static final String ICON = "icon";
    static final String ID = "id";
    static final String MAIN = "main";
    static final String PRESSURE = "pressure";
    static final String SPEED = "speed";
    static final String WIND = "wind";
    static final String TEMPERATURE = "temp";
    static final String TEMPERATURE_MAX = "temp_max";
    static final String TEMPERATURE_MIN = "temp_min";
    static final String RAIN = "rain";
    static final String SNOW = "snow";
    static final String THREE_HOURS = "3h";
    static final String ONE_HOUR = "1h";
    static final String CLOUDS = "clouds";
    static final String ALL = "all";
    static final String WEATHER = "weather";
    static final String TIMESTAMP = "dt";

    /**
     * Holds the last successfully parsed current report, and is volatile so a reader on another
     * thread sees the newest one. It stays null until the first report request succeeds and is
     * untouched by failed requests and by forecasts.
     */
    private volatile Weather mWeather;

    /**
     * Guarded by its own monitor in addListener and during notification, so a listener added while
     * a request is notifying waits until that loop finishes.
     */
    private final List<WeatherProviderListener> mWeatherListeners = 
            new ArrayList<WeatherProviderListener>();

    @Override
    public void addListener(WeatherProviderListener pListener) {
        synchronized (mWeatherListeners) {
            // Duplicates are skipped by equals, so registering the same listener before every
            // request still notifies it once per result.
            if(!mWeatherListeners.contains(pListener)) {
                mWeatherListeners.add(pListener);
            }
        }
    }

    @Override
    public void requestWeatherReport(Location pLocation) {
        LOG.invocation();
        // Built outside the try, so an exception here, such as from a null location, reaches the
        // caller instead of being logged.
        Uri requestUri = createBuilder("weather", pLocation).build();
        try {
            JSONObject jsonWeather = get(requestUri);
            // Assigned only after get and parseReport both succeed, so a failed request leaves the
            // previous report in place.
            mWeather = parseReport(pLocation, jsonWeather);
            synchronized (mWeatherListeners) {
                for(WeatherProviderListener listener : mWeatherListeners) {
                    try {
                        // Each listener gets its own try, so one throwing listener does not stop
                        // the rest from being notified.
                        listener.onWeatherUpdated(mWeather);
                    } catch (Exception e) {
                        LOG.e("Exception in WeatherListener: ", e);
                    }
                }
            }
        } catch (Exception e) {
            LOG.e("Weather report request failed with error: ", e);
        }
    }

    @Override
    public void requestNextDayWeatherForecast(Location pLocation) {
        LOG.invocation();
        Uri.Builder uriBuilder = createBuilder("forecast/daily", pLocation);
        // cnt=1 asks the daily endpoint for a single entry, and parseForecast reads only entry 0
        // of the list.
        uriBuilder.appendQueryParameter("cnt", "1");
        try {
            JSONObject jsonForecast = get(uriBuilder.build());
            // Unlike the current report, the forecast is handed to listeners but never kept in
            // mWeather.
            Weather forecast = parseForecast(jsonForecast, pLocation);
            synchronized (mWeatherListeners) {
                for(WeatherProviderListener listener : mWeatherListeners) {
                    try {
                        listener.onWeatherForecast(forecast);
                    } catch (Exception e) {
                        LOG.e("Exception in WeatherListener: ", e);
                    }
                }
            }
        } catch (Exception e) {
            LOG.e("Weather forecast request failed with error: ", e);
        }
    }

    Weather getLastWeatherReport() {
        return mWeather;
    }

    /**
     * Returns the whole response body as a JSONObject. A body that is not a JSON object makes the
     * constructor throw JSONException, which the request methods catch and log.
     */
    private JSONObject get(Uri pUri) throws IOException, JSONException {
        String responseStr = WebClient.get(pUri);
        JSONObject response = new JSONObject(responseStr);
        return response;
    }

    private Uri.Builder createBuilder(String pPathSuffix, Location pLocation) {

        // The system property "weather.base.uri" replaces BASE_URI (a local server); unset,
        // BASE_URI is used.
        Uri.Builder uriBuilder = Uri.parse(System.getProperty("weather.base.uri", BASE_URI)).buildUpon();
        // appendEncodedPath keeps the slash in forecast/daily as a path separator instead of
        // escaping it.
        uriBuilder.appendEncodedPath(pPathSuffix);
        // Coordinates are sent as decimal strings, for example lat=52.42 and lon=10.78. mode=json
        // and units=metric fix the format and units the parsers read.
        uriBuilder.appendQueryParameter("lat", String.valueOf(pLocation.getLatitude()));
        uriBuilder.appendQueryParameter("lon", String.valueOf(pLocation.getLongitude()));
        uriBuilder.appendQueryParameter("mode", "json");
        uriBuilder.appendQueryParameter("units", "metric");
        return uriBuilder;
    }

    /**
     * Takes the condition from the weather array and the temperature from main.temp. The
     * coordinates come from the requested location rather than the response, and the date is the
     * current time.
     */
    private Weather parseReport(Location pLocation, JSONObject pJsonReport) 
            throws JSONException {
        Weather.Condition condition = parseCondition(pJsonReport.getJSONArray(WEATHER));
        JSONObject main = pJsonReport.getJSONObject(MAIN);
        // MathUtil.round with argument 1 is applied to the double before it is narrowed to float,
        // the type Weather keeps.
        float temperature = (float) MathUtil.round(main.getDouble(TEMPERATURE), 1);
        return new Weather(pLocation.getLatitude(), pLocation.getLongitude(),
                temperature, condition, Calendar.getInstance());
    }

    private Weather parseForecast(JSONObject pJsonForecast, Location pLocation) 
            throws JSONException {
        // A missing or empty list throws JSONException here, which requestNextDayWeatherForecast
        // catches, so no listener is notified.
        JSONObject jsonListEntry = pJsonForecast.getJSONArray("list").getJSONObject(0);
        Weather.Condition condition = parseCondition(jsonListEntry.getJSONArray(WEATHER));
        JSONObject temp = jsonListEntry.getJSONObject(TEMPERATURE);
        // Uses the daytime value temp.day of the entry, not a minimum or maximum.
        float temperature = (float) MathUtil.round(temp.getDouble("day"), 1);
        // The forecast date is the local time now plus one calendar day, not a date read from the
        // response.
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_YEAR, 1);
        return new Weather(pLocation.getLatitude(), pLocation.getLongitude(),
                temperature, condition, date);
    }

    /**
     * Maps every entry of the weather array to a Condition and returns the one with the highest
     * precedence. An entry with no id reads as 0 and, like any id outside the handled groups, adds
     * nothing.
     */
    private Weather.Condition parseCondition(JSONArray pJsonWeather)
            throws JSONException {
        boolean isDay = parseIsDay(pJsonWeather);

        List<Weather.Condition> conditions = new ArrayList<Weather.Condition>(pJsonWeather.length());
        for (int i = 0; i < pJsonWeather.length(); i++) {
            JSONObject currIcon = pJsonWeather.getJSONObject(i);
            int id = currIcon.optInt(ID, 0);
            // Integer division selects the group, e.g. 511 / 100 = 5 goes to the rain case and 804
            // / 100 = 8 to the clouds case.
            switch (id / 100) {
            case 2:
                // thunderstorm
                conditions.add(Weather.Condition.THUNDERSTORM);
                break;
            case 3:
            case 5:
                // drizzle/rain
                if (id == 511) {
                    // freezing rain
                    conditions.add(Weather.Condition.FREEZING_RAIN);
                } else {
                    // normal rain
                    conditions.add(Weather.Condition.RAIN);
                }
                break;
            case 6:
                // snow
                conditions.add(Weather.Condition.SNOW);
                break;
            case 7:
                // atmosphere (fog etc), only fog is used
                if (id == 741) {
                    // fog
                    conditions.add(Weather.Condition.FOG);
                }
                // Other 7xx ids add no condition, so an array holding only such entries leaves the
                // list empty.
                break;
            case 8:
                // clouds
                if (id == 800) {
                    // clear sky
                    if (isDay) {
                        conditions.add(Weather.Condition.SUNNY_DAY);
                    } else {
                        conditions.add(Weather.Condition.CLEAR_NIGHT);
                    }
                } else if (id == 801) {
                     // few clouds
                    if (isDay) {
                        conditions.add(Weather.Condition.PARTLY_CLOUDY_DAY);
                    } else {
                        conditions.add(Weather.Condition.PARTLY_CLOUDY_NIGHT);
                    }
                } else if (id == 804) {
                    // 804 is the one 8xx case with no day and night variant.
                    conditions.add(Weather.Condition.OVERCAST);
                } else {
                    if (isDay) {
                        conditions.add(Weather.Condition.CLOUDY_DAY);
                    } else {
                        conditions.add(Weather.Condition.CLOUDY_NIGHT);
                    }
                }
                break;
           }
        }
        // Puts the highest precedence first. Collections.sort is stable, so among equal precedence
        // the earlier array entry wins. Example: entries 500 and 211 give RAIN(1) and
        // THUNDERSTORM(3), and THUNDERSTORM is returned.
        Collections.sort(conditions, Weather.CONDITION_DESCENDING_BY_PRECEDENCE);
        // With no recognised entry the list is empty, and get(0) throws IndexOutOfBoundsException,
        // which the calling request method's catch logs.
        return conditions.get(0);
    }

    /**
     * Decides day or night from the first entry with a non-empty icon string. If no entry has one
     * the result is false, so clear or cloudy skies then map to the night variants.
     */
    private boolean parseIsDay(JSONArray pJsonWeather) throws JSONException {
        boolean isDay = false;
        for (int i = 0; i < pJsonWeather.length(); i++) {
            JSONObject iconInfo = pJsonWeather.getJSONObject(i);
            String icon = iconInfo.optString(ICON, "");
            if (StringUtil.isNullOrEmpty(icon)) { 
                continue;
            } else {
                // Example: icon 10d gives true and 10n gives false. Later entries are not looked
                // at after the first usable icon.
                isDay = icon.charAt(icon.length() -1) == 'd';
                break;
            }
        }
        
        return isDay;
    }
}
