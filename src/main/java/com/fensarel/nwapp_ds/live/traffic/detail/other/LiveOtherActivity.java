package com.fensarel.nwapp_ds.live.traffic.detail.other;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.live.traffic.detail.ElementChartActivity;

import java.util.Arrays;
import java.util.List;

/**
 * A station's snow depth over the range of the maps; below, its evaporation. Started by the time-range station dialogs with "staNo", "staName", "eleType",
 * "hourType", "startTime" and "endTime".
 */
public class LiveOtherActivity extends ElementChartActivity {

    public LiveOtherActivity() {
        super(R.string.autostation_detail_other);
    }

    @Override
    protected List<Series> getFirstSeries() {
        return Arrays.asList(
                new Series("积雪深度", "getSurfOtherData", "getSnowDepth"));
    }

    @Override
    protected List<Series> getSecondSeries() {
        return Arrays.asList(
                new Series("蒸发", "getSurfOtherData", "getEvpBig"));
    }

    @Override
    public String getFirstUnit() {
        return "单位：cm";
    }

    @Override
    public String getSecoundUnit() {
        return "单位：mm";
    }
}
