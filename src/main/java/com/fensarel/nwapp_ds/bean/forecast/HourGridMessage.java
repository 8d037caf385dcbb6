package com.fensarel.nwapp_ds.bean.forecast;

import java.util.List;

/**
 * Hourly grid forecast at a point, with the time it was issued.
 */
public class HourGridMessage {

    private String updateTime;
    private List<HourGrid> list;

    public String getUpdateTime() {
        return updateTime;
    }

    public List<HourGrid> getList() {
        return list;
    }
}
