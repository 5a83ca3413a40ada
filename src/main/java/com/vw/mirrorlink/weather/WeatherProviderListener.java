package com.vw.mirrorlink.weather;

/**
 * Listens for weather update events.
 *
 */
public interface WeatherProviderListener {
    /**
     * Current conditions arrive through onWeatherUpdated, the next-day forecast through
     * onWeatherForecast.
     */
    void onWeatherUpdated(Weather pWeather);
    void onWeatherForecast(Weather pWeather);
}
