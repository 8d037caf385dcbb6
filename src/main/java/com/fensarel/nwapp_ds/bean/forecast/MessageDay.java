package com.fensarel.nwapp_ds.bean.forecast;

import java.util.List;

/**
 * Daily grid forecast at a point, with the time it was issued.
 */
public class MessageDay {

    private String updateTime;
    private List<ForecastDayWeather> list;

    public String getUpdateTime() {
        return updateTime;
    }

    public List<ForecastDayWeather> getList() {
        return list;
    }
}
