/*
 * Subclass of WeatherService that fills mLocationMan from the system location service in onCreate.
 * It also offers a builder for an explicit Intent naming this subclass: get returns that Intent to
 * send elsewhere, and start sends it with startService.
 */
package com.vw.mirrorlink.weather;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

public final class WeatherService_ extends WeatherService {

    private void init_() {
        mLocationMan = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
    }

    @Override
    public void onCreate() {
        // mLocationMan is set before the base onCreate runs.
        init_();
        super.onCreate();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ {

        private final Context context_;
        private final Intent intent_;

        public IntentBuilder_(Context context) {
            context_ = context;
            // The Intent names the class directly, so it starts this subclass with its init_ step
            // rather than the base WeatherService.
            intent_ = new Intent(context, WeatherService_.class);
        }

        public Intent get() {
            return intent_;
        }

        /**
         * Returns what Context.startService returns: the component of the started service, or null
         * when no such service is found.
         */
        public ComponentName start() {
            return context_.startService(intent_);
        }
    }
}
