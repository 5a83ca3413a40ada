/*
 * Serves weather data from a local web server and points the weather service at it through a
 * system property. It then asks for the weather at a recent passive location fix. The request
 * starts a service, which the test launches itself through Robolectric. It then runs the main
 * looper while polling until the listener has been called and a forecast has been cached in shared
 * preferences. The checks cover the current weather, the thread it arrives on and the cached
 * forecast.
 */
package com.vw.mirrorlink.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.LocalWebServer;
import server.WeatherWebApi;

/** The weather service asked for the weather at a recent fix, the local weather server answering. */
@RunWith(RobolectricTestRunner.class)
public class WeatherServiceTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final LocalWebServer mServer = new LocalWebServer();

    public WeatherServiceTest() throws Exception {
        // Set in the constructor, so the server and the property are in place before the test
        // method runs; tearDown clears the property and stops the server.
        WeatherWebApi.serve(mServer, new File("stubs/server/weather.tsv"));
        System.setProperty("weather.base.uri", mServer.getBase() + "/data/2.5/");
    }

    @After
    public void tearDown() {
        System.clearProperty("weather.base.uri");
        mServer.stop();
    }

    @Test
    public void weatherAtAPassiveFixReachesTheListenerOnTheMainThread() throws Exception {
        Location nearBerlin = new Location(LocationManager.PASSIVE_PROVIDER);
        nearBerlin.setLatitude(52.45);
        nearBerlin.setLongitude(13.30);
        // Stamped with the current time so that the fix counts as recent.
        nearBerlin.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.PASSIVE_PROVIDER, nearBerlin);
        List<Weather> heard = new CopyOnWriteArrayList<Weather>();
        List<Thread> threads = new CopyOnWriteArrayList<Thread>();
        WeatherServiceListener listener = pWeather -> {
            heard.add(pWeather);
            threads.add(Thread.currentThread());
        };
        WeatherService.registerListener(listener);

        // Robolectric records a started service without running it. The next line therefore builds
        // the service from the recorded intent and calls its create and start command steps
        // itself.
        WeatherService.requestWeatherUpdate(mApp);
        // the host starts the service the app asked for
        Robolectric.buildService(WeatherService_.class, shadowOf(mApp).getNextStartedService()).create().startCommand(0, 1);
        Weather forecast = null;
        for (int i = 0; i < 100 && (heard.isEmpty() || forecast == null); i++) {
            Thread.sleep(50);
            // Idling the main looper lets work posted to the main thread reach the listener. The
            // loop ends once the listener has fired and a forecast is stored, or after about 5
            // seconds.
            shadowOf(Looper.getMainLooper()).idle();
            forecast = Weather.load(mApp.getSharedPreferences(WeatherService.CACHED_FORECAST_PREFS_NAME, Context.MODE_PRIVATE));
        }
        WeatherService.unregisterListener(listener);

        assertEquals(1, heard.size());
        // The listener must be called on the main looper's thread, whichever thread fetched the
        // weather.
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
        assertEquals(18.5f, heard.get(0).getTemperature(), 0f);
        assertEquals(Weather.Condition.RAIN, heard.get(0).getCondition());
        assertEquals(21.0f, forecast.getTemperature(), 0f);
        assertEquals(Weather.Condition.SUNNY_DAY, forecast.getCondition());
    }
}
