package com.fensarel.nwapp_ds.live.traffic.detail.wind;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.live.traffic.detail.ElementChartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A station's wind over the range of the maps: the speeds, and below them the directions of
 * the same winds. With the extra "win_d_inst_max" the extreme wind comes first (the one shown),
 * otherwise the 2-minute mean. Started by the time-range station dialogs with "staNo",
 * "staName", "eleType", "hourType", "startTime" and "endTime".
 */
public class LiveWindAnyActivity extends ElementChartActivity {

    private static final String WIND = "getSurfWindData";

    public LiveWindAnyActivity() {
        super(R.string.autostation_detail_wind);
    }

    private boolean isInstMaxFirst() {
        return getIntent().getBooleanExtra("win_d_inst_max", false);
    }

    @Override
    protected List<Series> getFirstSeries() {
        List<Series> series = new ArrayList<>();
        Series instMax = new Series("极大风速", WIND, "getWindSInstMax");
        Series avg2 = new Series("2分钟平均风速", WIND, "getWindS2Mi");
        series.add(isInstMaxFirst() ? instMax : avg2);
        series.add(isInstMaxFirst() ? avg2 : instMax);
        series.add(new Series("10分钟平均风速", WIND, "getWindS10Mi"));
        series.add(new Series("最大风速", WIND, "getWindSMax"));
        return series;
    }

    @Override
    protected List<Series> getSecondSeries() {
        List<Series> series = new ArrayList<>();
        Series instMax = new Series("极大风向", WIND, "getWindDInstMax");
        Series avg2 = new Series("2分钟平均风向", WIND, "getWindD2Mi");
        series.add(isInstMaxFirst() ? instMax : avg2);
        series.add(isInstMaxFirst() ? avg2 : instMax);
        series.add(new Series("10分钟平均风向", WIND, "getWindD10Mi"));
        series.add(new Series("最大风向", WIND, "getWindDSMax"));
        return series;
    }

    @Override
    public String getFirstUnit() {
        return "单位：m/s";
    }

    @Override
    public String getSecoundUnit() {
        return "单位：°";
    }
}
