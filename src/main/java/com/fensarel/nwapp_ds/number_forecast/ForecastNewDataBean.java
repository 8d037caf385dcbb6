package com.fensarel.nwapp_ds.number_forecast;

/**
 * The newest issue time of a grid forecast element.
 */
public class ForecastNewDataBean {

    private String result;

    public String getResult() {
        return result;
    }
}
