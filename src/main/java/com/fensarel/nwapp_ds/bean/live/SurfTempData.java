/*
 * Read-only holder for one station's temperature readings, with no setters. Each Float reading
 * pairs with the Integer quality code of matching name, and a reading is valid only when it is
 * non-null and not above 9999.
 */
package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;

/**
 * Temperature section of one station's observation (degrees Celsius), each value with its quality
 * code. Values above 9999 mean missing.
 */
public class SurfTempData implements Serializable {

    /**
     * Boxed Float, so a reading may be null. Test for null first, then for the missing mark. For
     * example, -5.3 is a real reading, while 99999 is above 9999 and so counts as missing.
     */
    private Float temperature;
    private Float tempMax;
    private Float tempMin;
    private Float tempChange24H;
    private Float tempMax24H;
    private Float tempMin24H;
    /**
     * The quality codes keep the order of the readings: qtem goes with temperature, qtemMax with
     * tempMax, and so on through qtemMin24H with tempMin24H.
     */
    private Integer qtem;
    private Integer qtemMax;
    private Integer qtemMin;
    private Integer qtemChange24H;
    private Integer qtemMax24H;
    private Integer qtemMin24H;

    public Float getTemperature() {
        return temperature;
    }

    public Float getTempMax() {
        return tempMax;
    }

    public Float getTempMin() {
        return tempMin;
    }

    public Float getTempChange24H() {
        return tempChange24H;
    }

    public Float getTempMax24H() {
        return tempMax24H;
    }

    public Float getTempMin24H() {
        return tempMin24H;
    }

    public Integer getQtem() {
        return qtem;
    }

    public Integer getQtemMax() {
        return qtemMax;
    }

    public Integer getQtemMin() {
        return qtemMin;
    }

    public Integer getQtemChange24H() {
        return qtemChange24H;
    }

    public Integer getQtemMax24H() {
        return qtemMax24H;
    }

    public Integer getQtemMin24H() {
        return qtemMin24H;
    }
}
