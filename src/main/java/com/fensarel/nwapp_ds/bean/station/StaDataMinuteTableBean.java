/*
 * Holds one row of the minute table as nineteen display strings, set once by the constructor and
 * never changed. The SmartTable annotations make each field a column: the id gives its place and
 * the name gives its header with the unit, so the row needs no getters.
 */
package com.fensarel.nwapp_ds.bean.station;

import com.bin.david.form.annotation.SmartColumn;
import com.bin.david.form.annotation.SmartTable;

/**
 * One row of the station query's minute table, every cell as display text; the column titles are
 * those the table sorts by.
 */
@SmartTable(name = "站点分钟数据")
public class StaDataMinuteTableBean {

    /**
     * Column ids 1 to 19 follow the same order as the fields and the constructor parameters.
     */
    @SmartColumn(id = 1, name = "观测时间")
    private String datetime;
    @SmartColumn(id = 2, name = "降水量(mm)")
    private String pre;
    @SmartColumn(id = 3, name = "气温(℃)")
    private String temperature;
    /**
     * Column 4 here is the station-level pressure (本站气压), which matches
     * StaDataMinuteEntity.pressure. The hourly table shows sea-level pressure at the same id.
     */
    @SmartColumn(id = 4, name = "本站气压(hPa)")
    private String pressure;
    /**
     * Column 5 is the minimum visibility, in metres as its header says.
     */
    @SmartColumn(id = 5, name = "最小能见度(m)")
    private String visMin;
    @SmartColumn(id = 6, name = "露点温度(℃)")
    private String dpt;
    @SmartColumn(id = 7, name = "极大风向")
    private String windDInstMax;
    @SmartColumn(id = 8, name = "极大风速(m/s)")
    private String windSInstMax;
    @SmartColumn(id = 9, name = "相对湿度(%)")
    private String humidity;
    @SmartColumn(id = 10, name = "草面温度(℃)")
    private String lgst;
    @SmartColumn(id = 11, name = "地面温度(℃)")
    private String gst;
    @SmartColumn(id = 12, name = "5cm地温(℃)")
    private String gst5Cm;
    @SmartColumn(id = 13, name = "10cm地温(℃)")
    private String gst10Cm;
    @SmartColumn(id = 14, name = "15cm地温(℃)")
    private String gst15Cm;
    @SmartColumn(id = 15, name = "20cm地温(℃)")
    private String gst20Cm;
    @SmartColumn(id = 16, name = "40cm地温(℃)")
    private String gst40Cm;
    @SmartColumn(id = 17, name = "80cm地温(℃)")
    private String gst80Cm;
    @SmartColumn(id = 18, name = "160cm地温(℃)")
    private String gst160Cm;
    @SmartColumn(id = 19, name = "320cm地温(℃)")
    private String gst320Cm;

    /**
     * All nineteen parameters are Strings taken by position in column order. Swapping two
     * arguments still compiles but shows the values under the wrong headers.
     */
    public StaDataMinuteTableBean(String datetime, String pre, String temperature, String pressure,
                                  String visMin, String dpt, String windDInstMax,
                                  String windSInstMax, String humidity, String lgst, String gst,
                                  String gst5Cm, String gst10Cm, String gst15Cm, String gst20Cm,
                                  String gst40Cm, String gst80Cm, String gst160Cm,
                                  String gst320Cm) {
        this.datetime = datetime;
        this.pre = pre;
        this.temperature = temperature;
        this.pressure = pressure;
        this.visMin = visMin;
        this.dpt = dpt;
        this.windDInstMax = windDInstMax;
        this.windSInstMax = windSInstMax;
        this.humidity = humidity;
        this.lgst = lgst;
        this.gst = gst;
        this.gst5Cm = gst5Cm;
        this.gst10Cm = gst10Cm;
        this.gst15Cm = gst15Cm;
        this.gst20Cm = gst20Cm;
        this.gst40Cm = gst40Cm;
        this.gst80Cm = gst80Cm;
        this.gst160Cm = gst160Cm;
        this.gst320Cm = gst320Cm;
    }
}
