/*
 * Holds a station name, its primary pollutant and its AQI level, all as text; being Serializable,
 * it can be written whole with Java serialization.
 */
package com.fensarel.nwapp_ds.bean.forecast;

import java.io.Serializable;

/**
 * Air-quality forecast of a station, shown by EnvironmentInfoDialog.
 */
public class HbtForecast implements Serializable {

    private String name;
    private String primaryPollution;
    private String aqiLevel;

    public String getName() {
        return name;
    }

    public String getPrimaryPollution() {
        return primaryPollution;
    }

    public String getAqiLevel() {
        return aqiLevel;
    }
}
