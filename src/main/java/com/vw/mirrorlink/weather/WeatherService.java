/*
 * Runs as an IntentService, and on each start it finds a recent location. It serves the report and
 * the forecast from separate SharedPreferences caches when they are fresh and nearby, and
 * otherwise asks the static WeatherProvider to fetch them. Provider results come back through
 * WeatherListenerImpl, which posts reports on a static EventBus and caches both kinds. Registered
 * WeatherServiceListener objects receive bus events on the main thread through
 * WeatherEventReceiver wrappers. Location comes from positions pushed over the SAI client bus, the
 * device's passive last-known fix, or a single location request that restarts the service when it
 * arrives. The bus, receiver map and provider are static and outlive any one service instance.
 */
package com.vw.mirrorlink.weather;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.googlecode.androidannotations.annotations.EService;
import com.googlecode.androidannotations.annotations.SystemService;
import com.vw.mirrorlink.sai.SaiClient;
import com.vw.mirrorlink.sai.SaiEvent;
import com.vw.mirrorlink.sport.manager.client.console.TransmittingTerm;
import com.vw.mirrorlink.util.LogHelper;

import de.greenrobot.event.EventBus;
import de.tellero.sai.Nav_GeoPosition;

import java.util.HashMap;
import java.util.Map;

/**
 * Service that provides weather information via an event bus.
 * 
 */
@EService
public class WeatherService extends IntentService {

    private static final LogHelper LOG = new LogHelper(WeatherService.class);

    public static final String SAI_LOCATION_PROVIDER = "sai";

    private static final EventBus EVENT_BUS = new EventBus();

    /**
     * Maps each listener to its wrapper so unregisterListener can find the exact object that was
     * registered with the bus.
     */
    private static final Map<WeatherServiceListener, WeatherEventReceiver> EVENT_RECEIVERS =
            new HashMap<WeatherServiceListener, WeatherEventReceiver>();

    private static final WeatherProvider DEFAULT_WEATHER_PROVIDER = new OpenWeatherMapProvider();

    /**
     * Volatile because setProvider may run on a thread other than the worker running
     * onHandleIntent.
     */
    private static volatile WeatherProvider sProvider = DEFAULT_WEATHER_PROVIDER;

    private static final Criteria LOCATION_CRITERIA;

    // meters
    private static final long WEATHER_CACHE_RANGE_METERS = 200000L;

    // millis
    private static final long WEATHER_CACHE_TTL = 1000 * 60 * 60 * 24L;

    /**
     * Report and forecast get separate preferences files, because Weather stores itself under
     * fixed keys and one kind would otherwise overwrite the other.
     */
    static final String PREFS_NAME_PREFIX = "com.vw.mirrorlink.weather.WeatherService.";

    static final String CACHED_REPORT_PREFS_NAME =
            PREFS_NAME_PREFIX + "cached_report";

    static final String CACHED_FORECAST_PREFS_NAME =
            PREFS_NAME_PREFIX + "cached_forecast";

    // millis
    private static final long LOCATION_UPDATE_TTL = 1000 * 30L;

    static {
        // Asks only for a coarse, free fix, and requestSingleUpdate uses these criteria to choose
        // a provider.
        LOCATION_CRITERIA = new Criteria();
        LOCATION_CRITERIA.setAltitudeRequired(false);
        LOCATION_CRITERIA.setBearingRequired(false);
        LOCATION_CRITERIA.setCostAllowed(false);
        LOCATION_CRITERIA.setHorizontalAccuracy(Criteria.NO_REQUIREMENT);
        LOCATION_CRITERIA.setPowerRequirement(Criteria.NO_REQUIREMENT);
        LOCATION_CRITERIA.setSpeedRequired(false);
        LOCATION_CRITERIA.setVerticalAccuracy(Criteria.NO_REQUIREMENT);
        LOCATION_CRITERIA.setAccuracy(Criteria.ACCURACY_COARSE);
    }

    public static void setProvider(WeatherProvider pProvider) {
        sProvider = pProvider;
    }

    public static void registerListener(WeatherServiceListener pListener) {
        // A new wrapper is created for each call, and EventBus calls its onEventMainThread for
        // each posted Weather.
        WeatherEventReceiver receiver = new WeatherEventReceiver(pListener);
        synchronized (EVENT_RECEIVERS) {
            EVENT_RECEIVERS.put(pListener, receiver);
            EVENT_BUS.register(receiver);
        }
    }

    public static void unregisterListener(WeatherServiceListener pListener) {
        synchronized (EVENT_RECEIVERS) {
            WeatherEventReceiver receiver = EVENT_RECEIVERS.remove(pListener);
            if (receiver != null) {
                EVENT_BUS.unregister(receiver);
            }
        }
    }

    public static void requestWeatherUpdate(Context pContext) {
        // Queues an intent; IntentService handles queued intents one at a time on its worker
        // thread, and each one reaches onHandleIntent.
        WeatherService_.intent(pContext).start();
    }

    private final WeatherListenerImpl mWeatherListener = new WeatherListenerImpl();

    /**
     * Written by the SAI receiver on a background thread and read by the worker thread, hence
     * volatile.
     */
    private volatile Location mLastLocation;

    private final SaiEventReceiver mSaiReceiver = new SaiEventReceiver();
    private final LocationReceiver mLocationReceiver = new LocationReceiver();;

    @SystemService
    protected LocationManager mLocationMan;

    public WeatherService() {
        super(WeatherService.class.getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SAI positions are received only while a service instance exists. An IntentService stops
        // itself once its queue is empty, so positions arriving between runs are not recorded.
        SaiClient.getInstance().getBus().register(mSaiReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SaiClient.getInstance().getBus().unregister(mSaiReceiver);
    }

    @Override
    protected void onHandleIntent(Intent pIntent) {
        LOG.invocation();

        try {

            // addListener skips duplicates, so adding again on every intent keeps a single
            // registration of this instance's listener.
            sProvider.addListener(mWeatherListener);
            // A null result means a single location update was requested. Its arrival starts the
            // service again, so this run ends without weather.
            Location location = getOrRequestUsableLocation();
            if(location!=null){
           	 // Both caches are tried, and each hit posts its entry. Each of report and forecast is
           	 // fetched again when its own cache misses.
           	 if (!tryCachedWeather(location, CACHED_REPORT_PREFS_NAME)) {
                    LOG.v("Refreshing provider");
                    sProvider.requestWeatherReport(location);
           	 }
           	 if (!tryCachedWeather(location, CACHED_FORECAST_PREFS_NAME)) {
                    LOG.v("Refreshing provider");
                    sProvider.requestNextDayWeatherForecast(location);
                }
            }
         
        } catch (Exception e) {
            LOG.e("Encountered exception: ", e);
        }
    }

    private Location getOrRequestUsableLocation() {
        Location location = null;
        // A SAI position counts as usable for 30 seconds after it was received.
        if (canUse(mLastLocation)) {
            LOG.v("Using last known location");
            location = mLastLocation;
        } else {
            LOG.v("No last location update or too old, trying last known device location");
            // The passive provider returns a fix that some other component obtained, without
            // starting location hardware. It may be null or older than the 30-second limit.
            mLastLocation = mLocationMan.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (canUse(mLastLocation)) {
                LOG.v("Using last device location");
                location = mLastLocation;
            } else {
                LOG.v("Requesting new device location");
                // Delivered on the main looper, which, unlike the worker thread, keeps running
                // after this intent is handled.
                mLocationMan.requestSingleUpdate(LOCATION_CRITERIA, mLocationReceiver, 
                        Looper.getMainLooper());
            }
        }

        return location;
    }

    /**
     * Returns true and posts the cached entry when it loads, is at most 24 hours old and lies
     * within 200 km of pLocation. The caller fetches that kind only when this returns false.
     */
    private boolean tryCachedWeather(Location pLocation, String pPrefsName) { 
        SharedPreferences prefs = getSharedPreferences(pPrefsName, Context.MODE_PRIVATE);
        Weather cachedWeather = Weather.load(prefs);
        // Age is measured from the entry's date. A report dated 25 hours ago is 90,000,000 ms old,
        // above the 86,400,000 ms limit, and misses.
        if (cachedWeather != null && 
                System.currentTimeMillis() - cachedWeather.getDate().getTimeInMillis() 
                <= WEATHER_CACHE_TTL) {
            Location cachedLoc = new Location(WeatherService.class.getSimpleName());
            cachedLoc.setLatitude(cachedWeather.getLatitude());
            cachedLoc.setLongitude(cachedWeather.getLongitude());
            // distanceTo gives meters: a cached point 150 km away is reused, and one 250 km away
            // is not.
            if (pLocation.distanceTo(cachedLoc) <= WEATHER_CACHE_RANGE_METERS) {
                LOG.v("reusing cached weather from ", pPrefsName);
                EVENT_BUS.postSticky(cachedWeather);
                return true;
            } else {
                LOG.v("can't use cached weather from ", pPrefsName);
            }
        }

        return false;
    }

    private boolean canUse(Location pLocation) {
        // Age uses the location's own time, so a fix 45 seconds old exceeds the 30,000 ms limit.
        return pLocation != null
                && System.currentTimeMillis() - pLocation.getTime() < LOCATION_UPDATE_TTL;
    }

    /**
     * Called on the thread that ran the provider request, which with the default provider is this
     * service's worker thread.
     */
    private class WeatherListenerImpl implements WeatherProviderListener {
        @Override
        public void onWeatherUpdated(Weather pWeather) {
            LOG.v("Posting weather update to listeners: ", pWeather);
            // Posted before the cache write, so a failing write does not keep the update from
            // listeners. That exception then reaches the provider's per-listener catch.
            EVENT_BUS.postSticky(pWeather);

            pWeather.store(getSharedPreferences(CACHED_REPORT_PREFS_NAME,
                    Context.MODE_PRIVATE));
        }

        @Override
        public void onWeatherForecast(Weather pWeather) {
            // Forecasts are only cached here. They reach the bus on a later run, when
            // tryCachedWeather finds them.
            pWeather.store(getSharedPreferences(CACHED_FORECAST_PREFS_NAME,
                    Context.MODE_PRIVATE));
        }
    }

    /**
     * Adapts a WeatherServiceListener to EventBus, which calls onEventMainThread on the main
     * thread for every posted Weather, whether a report or a cached forecast.
     */
    public static class WeatherEventReceiver {

        private final WeatherServiceListener mTarget;

        public WeatherEventReceiver(WeatherServiceListener pTarget) {
            super();
            mTarget = pTarget;
        }

        public void onEventMainThread(Weather pWeather) {
            mTarget.onWeatherUpdated(pWeather);
        }
    }

    public class SaiEventReceiver {

        /**
         * Called off the main thread by the SAI bus. Only geo-position subscription events with
         * client settings and both coordinates update the location.
         */
        public void onEventAsync(SaiEvent pEvent) {
            if (pEvent.getMirrorTrunk() == TransmittingTerm.MirrorTrunk.SUBSCRIBE_NAV_GEO_POSITION
                    && pEvent.getClientSettings() != null) {
                Nav_GeoPosition pos = pEvent.getClientSettings().getTransmittingTerm()
                        .getNavGeoPosition();
                if (pos.getLatitude() != null && pos.getLongitude() != null) {
                    Location location = new Location(SAI_LOCATION_PROVIDER);
                    location.setLatitude(pos.getLatitude());
                    location.setLongitude(pos.getLongitude());
                    // Stamped with the receive time so canUse treats it as fresh for the next 30
                    // seconds.
                    location.setTime(System.currentTimeMillis());
                    mLastLocation = location;
                }
            }
        }
    }

    private class LocationReceiver implements LocationListener {

        @Override
        public void onLocationChanged(Location pLocation) {
            // The fix itself is not stored, and the restarted run repeats the location lookup.
            LOG.v("got location update, restart service");
            requestWeatherUpdate(WeatherService.this);
        }

        @Override
        public void onStatusChanged(String pProvider, int pStatus, Bundle pExtras) {}

        @Override
        public void onProviderEnabled(String pProvider) {}

        @Override
        public void onProviderDisabled(String pProvider) {}
    }
}
