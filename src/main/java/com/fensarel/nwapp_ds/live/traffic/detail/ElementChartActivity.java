package com.fensarel.nwapp_ds.live.traffic.detail;

import android.graphics.Color;

import com.fensarel.nwapp_ds.bean.live.SurfData;
import com.fensarel.nwapp_ds.bean.live.SurfDataBean;
import com.fensarel.nwapp_ds.util.DateUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The station charts of one element over a time range: each chart shows some series read from
 * the station's observations (oldest first), the first one shown and the others behind their
 * labels. Values above 9999 are missing and left out. The x axis is the observation's Beijing
 * time: the hour (the day at midnight) for hourly data, HH:mm otherwise.
 */
public abstract class ElementChartActivity extends BaseDoubleLineChartActivity {

    private static final int[] COLORS = {Color.parseColor("#E53935"), Color.parseColor("#1E88E5"),
            Color.parseColor("#43A047"), Color.parseColor("#FB8C00"), Color.parseColor("#8E24AA")};

    /**
     * A named series of the chart: the value getter of one section of the observation, e.g.
     * ("最高气温", "getSurfTempData", "getTempMax").
     */
    protected static class Series {
        final String name;
        final String sectionGetter;
        final String valueGetter;

        public Series(String name, String sectionGetter, String valueGetter) {
            this.name = name;
            this.sectionGetter = sectionGetter;
            this.valueGetter = valueGetter;
        }

        /**
         * The value of the observation, or null when it has none.
         */
        public Double read(SurfData surfData) {
            try {
                Object section = SurfData.class.getMethod(sectionGetter).invoke(surfData);
                if (section == null) {
                    return null;
                }
                Object value = section.getClass().getMethod(valueGetter).invoke(section);
                return value instanceof Number ? ((Number) value).doubleValue() : null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public ElementChartActivity(int titleId) {
        super(titleId);
    }

    /**
     * The series of the first and of the second chart.
     */
    protected abstract List<Series> getFirstSeries();

    protected abstract List<Series> getSecondSeries();

    @Override
    public void renderChart(SurfDataBean surfDataBean, String hourType, LineChart lineChart1, LineChart lineChart2) {
        List<SurfData> dataList = surfDataBean == null || surfDataBean.getDataList() == null
                ? new ArrayList<SurfData>() : surfDataBean.getDataList();
        drawChart(lineChart1, dataList, hourType, getFirstSeries());
        drawChart(lineChart2, dataList, hourType, getSecondSeries());
    }

    private void drawChart(LineChart lineChart, final List<SurfData> dataList, final String hourType, List<Series> seriesList) {
        lineChart.setDescription("");
        lineChart.setNoDataText("无数据");
        lineChart.setScaleYEnabled(false);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setDrawGridLines(false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                if (index < 0 || index >= dataList.size()) {
                    return "";
                }
                String datetime = dataList.get(index).getDatetime();
                if ("hour".equals(hourType)) {
                    return formatHourTime(datetime);
                }
                return DateUtils.utcToBj(datetime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
            }
        });
        lineChart.getAxisRight().setEnabled(false);
        LineDataSet[] dataSets = new LineDataSet[seriesList.size()];
        for (int s = 0; s < seriesList.size(); s++) {
            Series series = seriesList.get(s);
            List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                Double value = series.read(dataList.get(i));
                if (value != null && value <= 9999) {
                    entries.add(new Entry(i, value.floatValue()));
                }
            }
            LineDataSet dataSet = new LineDataSet(entries, series.name);
            int color = COLORS[s % COLORS.length];
            dataSet.setColor(color);
            dataSet.setCircleColor(color);
            dataSet.setLineWidth(1f);
            dataSet.setCircleRadius(2f);
            dataSet.setDrawCircleHole(false);
            dataSet.setValueTextSize(9f);
            dataSet.setMode(LineDataSet.Mode.LINEAR);
            dataSets[s] = dataSet;
        }
        lineChart.setData(new LineData(dataSets));
        lineChart.setVisibleXRangeMinimum(5f);
        lineChart.invalidate();
    }
}
