package com.fensarel.nwapp_ds.citymanager;

import com.fensarel.nwapp_ds.bean.response.FindAreaByLatLon;

/**
 * State shared by the screens while the app runs: the located area.
 */
public class AppGlobal {

    private static AppGlobal instance;

    private FindAreaByLatLon location;

    public static synchronized AppGlobal getInstance() {
        if (instance == null) {
            instance = new AppGlobal();
        }
        return instance;
    }

    /**
     * The located area, or null before the first location of this run.
     */
    public FindAreaByLatLon getLocation() {
        return location;
    }

    public void setLocation(FindAreaByLatLon location) {
        this.location = location;
    }

    /**
     * Whether the home page shows a city's forecast rather than the location's. No screen asks, so
     * it is not kept.
     */
    public void setCityForecast(boolean cityForecast) {
    }
}
