package com.fensarel.nwapp_ds.bean.live;

import java.io.Serializable;

/**
 * Humidity section of one station's observation: relative humidity (%), its minimum and the dew
 * point (degrees Celsius), each with its quality code.
 */
public class SurfHumData implements Serializable {

    private Float humidity;
    private Float humMin;
    private Float dpt;
    private Integer qrhu;
    private Integer qrhuMin;
    private Integer qdpt;

    public Float getHumidity() {
        return humidity;
    }

    public Float getHumMin() {
        return humMin;
    }

    public Float getDpt() {
        return dpt;
    }

    public Integer getQrhu() {
        return qrhu;
    }

    public Integer getQrhuMin() {
        return qrhuMin;
    }

    public Integer getQdpt() {
        return qdpt;
    }
}
