/*
 * Same shape as WeatherData, but arriveList holds SurfAnyTimeData entries, while lackSta lists the
 * stations missing from the reply.
 */
package com.fensarel.nwapp_ds.bean.live;

import java.util.List;

/**
 * Reply of getAnyTimeData / getAnyTimeDataByCode.
 */
public class WeatherAnyTimeData {

    private List<SurfAnyTimeData> arriveList;
    private List<StaInfoEntity> lackSta;

    public List<SurfAnyTimeData> getArriveList() {
        return arriveList;
    }

    public List<StaInfoEntity> getLackSta() {
        return lackSta;
    }
}
