package com.fensarel.nwapp_ds.event;

/**
 * The current weather's text (e.g. "多云") became known.
 */
public class WeatherEvent {

    private final String weather;

    public WeatherEvent(String weather) {
        this.weather = weather;
    }

    public String getWeather() {
        return weather;
    }
}
