package com.fensarel.nwapp_ds.event;

/**
 * Asks the home page to play the background video of a weather code.
 */
public class ReloadVideoEvent {

    private final int weatherCode;

    public ReloadVideoEvent(int weatherCode) {
        this.weatherCode = weatherCode;
    }

    public int getWeatherCode() {
        return weatherCode;
    }
}
