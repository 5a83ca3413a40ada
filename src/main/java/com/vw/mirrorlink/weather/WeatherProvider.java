/*
 * Weather source contract: report and forecast results reach registered WeatherProviderListener
 * objects instead of being returned.
 */
package com.vw.mirrorlink.weather;

import android.location.Location;

/**
 * Facade to retrieve weather.
 *
 */
public interface WeatherProvider {
    void requestWeatherReport(Location pLocation);
    void requestNextDayWeatherForecast(Location pLocation);
    void addListener(WeatherProviderListener pListener);
}
