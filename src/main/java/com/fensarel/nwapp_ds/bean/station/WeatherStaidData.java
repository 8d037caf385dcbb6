/*
 * Groups one station's details with its lists of hourly and minute observations, read through
 * getters only.
 */
package com.fensarel.nwapp_ds.bean.station;

import com.fensarel.nwapp_ds.bean.live.StaInfoEntity;

import java.util.List;

/**
 * Reply of getStaidData: the station and its hourly and minute observations.
 */
public class WeatherStaidData {

    private StaInfoEntity staInfoEntity;
    /**
     * Lists that were never filled stay null rather than empty.
     */
    private List<StaDataEntity> staData;
    private List<StaDataMinuteEntity> staMinuteData;

    public StaInfoEntity getStaInfoEntity() {
        return staInfoEntity;
    }

    public List<StaDataEntity> getStaData() {
        return staData;
    }

    public List<StaDataMinuteEntity> getStaMinuteData() {
        return staMinuteData;
    }
}
