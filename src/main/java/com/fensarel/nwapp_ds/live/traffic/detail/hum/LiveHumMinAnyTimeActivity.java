package com.fensarel.nwapp_ds.live.traffic.detail.hum;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.live.traffic.detail.ElementChartActivity;

import java.util.Arrays;
import java.util.List;

/**
 * A station's minimum relative humidity over the range of the maps, with its humidity; below, the dew point. Started by the time-range station dialogs with "staNo", "staName", "eleType",
 * "hourType", "startTime" and "endTime".
 */
public class LiveHumMinAnyTimeActivity extends ElementChartActivity {

    public LiveHumMinAnyTimeActivity() {
        super(R.string.autostation_detail_hum_min);
    }

    @Override
    protected List<Series> getFirstSeries() {
        return Arrays.asList(
                new Series("最小相对湿度", "getSurfHumData", "getHumMin"),
                new Series("相对湿度", "getSurfHumData", "getHumidity"));
    }

    @Override
    protected List<Series> getSecondSeries() {
        return Arrays.asList(
                new Series("露点温度", "getSurfHumData", "getDpt"));
    }

    @Override
    public String getFirstUnit() {
        return "单位：%";
    }

    @Override
    public String getSecoundUnit() {
        return "单位：℃";
    }
}
