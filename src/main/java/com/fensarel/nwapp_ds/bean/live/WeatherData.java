package com.fensarel.nwapp_ds.bean.live;

import java.util.List;

/**
 * Reply of getSurfData / getSurfDataByCode: the stations that reported and those that did not.
 */
public class WeatherData {

    private List<SurfData> arriveList;
    private List<StaInfoEntity> lackSta;

    public List<SurfData> getArriveList() {
        return arriveList;
    }

    public List<StaInfoEntity> getLackSta() {
        return lackSta;
    }
}
