/*
 * Callback that receives each Weather posted by WeatherService, on the main thread.
 */
package com.vw.mirrorlink.weather;

public interface WeatherServiceListener {
    void onWeatherUpdated(Weather pWeather);
}
