package com.fensarel.nwapp_ds.bean.forecast;

import java.io.Serializable;

/**
 * One hour of the CMAX air-quality forecast of a station. SmartTable reads the fields by name;
 * 9999 and above mean missing.
 */
public class HbtWrfCmax implements Serializable {

    private String datetime;
    private Double pm2d5;
    private Double pm10;
    private Double o3;
    private Double so2;
    private Double co;
    private Double no2;

    public String getDatetime() {
        return datetime;
    }

    public Double getPm2d5() {
        return pm2d5;
    }

    public Double getPm10() {
        return pm10;
    }

    public Double getO3() {
        return o3;
    }

    public Double getSo2() {
        return so2;
    }

    public Double getCo() {
        return co;
    }

    public Double getNo2() {
        return no2;
    }
}
