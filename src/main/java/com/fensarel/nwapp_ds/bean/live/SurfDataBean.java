package com.fensarel.nwapp_ds.bean.live;

import java.util.List;

/**
 * Reply of getPeriodTimeData: one station's observations over a time range, oldest first.
 */
public class SurfDataBean {

    private List<SurfData> dataList;

    public List<SurfData> getDataList() {
        return dataList;
    }
}
