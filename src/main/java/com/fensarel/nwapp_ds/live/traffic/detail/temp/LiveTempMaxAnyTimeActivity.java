package com.fensarel.nwapp_ds.live.traffic.detail.temp;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.live.traffic.detail.ElementChartActivity;

import java.util.Arrays;
import java.util.List;

/**
 * A station's maximum temperature over the range of the maps, with its temperature and minimum; below, the 24-hour extremes and change. Started by the time-range station dialogs with "staNo", "staName", "eleType",
 * "hourType", "startTime" and "endTime".
 */
public class LiveTempMaxAnyTimeActivity extends ElementChartActivity {

    public LiveTempMaxAnyTimeActivity() {
        super(R.string.autostation_detail_temp_max);
    }

    @Override
    protected List<Series> getFirstSeries() {
        return Arrays.asList(
                new Series("最高气温", "getSurfTempData", "getTempMax"),
                new Series("当前气温", "getSurfTempData", "getTemperature"),
                new Series("最低气温", "getSurfTempData", "getTempMin"));
    }

    @Override
    protected List<Series> getSecondSeries() {
        return Arrays.asList(
                new Series("过去24小时最高气温", "getSurfTempData", "getTempMax24H"),
                new Series("过去24小时最低气温", "getSurfTempData", "getTempMin24H"),
                new Series("24小时变温", "getSurfTempData", "getTempChange24H"));
    }

    @Override
    public String getFirstUnit() {
        return "单位：℃";
    }

    @Override
    public String getSecoundUnit() {
        return "单位：℃";
    }
}
