package com.fensarel.nwapp_ds.live.traffic.detail.pre;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.live.traffic.detail.ElementChartActivity;

import java.util.Arrays;
import java.util.List;

/**
 * A station's precipitation over the range of the maps: each hour's (or, for minute data, each
 * step's) precipitation, and below it the precipitation accumulated from the start of the range.
 * Started by the time-range station dialogs with "staNo", "staName", "eleType", "hourType",
 * "startTime" and "endTime".
 */
public class LivePreAnyTimeActivity extends ElementChartActivity {

    public LivePreAnyTimeActivity() {
        super(R.string.autostation_detail_pre);
    }

    private String getValueGetter() {
        return "hour".equals(getIntent().getStringExtra("hourType")) ? "getPre1H" : "getPre";
    }

    @Override
    protected List<Series> getFirstSeries() {
        String name = "hour".equals(getIntent().getStringExtra("hourType")) ? "1小时降水" : "降水";
        return Arrays.asList(new Series(name, "getSurfPreData", getValueGetter()));
    }

    @Override
    protected List<Series> getSecondSeries() {
        return Arrays.<Series>asList(new AccumulatedSeries("累计降水", "getSurfPreData", getValueGetter()));
    }

    @Override
    public String getFirstUnit() {
        return "单位：mm";
    }

    @Override
    public String getSecoundUnit() {
        return "单位：mm";
    }

    /**
     * The running sum of a series, read in the order of the observations; missing values add
     * nothing.
     */
    private static class AccumulatedSeries extends Series {
        private double sum;

        AccumulatedSeries(String name, String sectionGetter, String valueGetter) {
            super(name, sectionGetter, valueGetter);
        }

        @Override
        public Double read(SurfData surfData) {
            Double value = super.read(surfData);
            if (value != null && value <= 9999) {
                sum += value;
            }
            return sum;
        }
    }
}
