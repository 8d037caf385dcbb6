package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;
import java.util.List;

/**
 * A traffic station's observations over a time range.
 */
public class TrafficPeriodData implements Serializable {

    private List<TrafficPeriodEntity> dataList;

    public List<TrafficPeriodEntity> getDataList() {
        return dataList;
    }
}
