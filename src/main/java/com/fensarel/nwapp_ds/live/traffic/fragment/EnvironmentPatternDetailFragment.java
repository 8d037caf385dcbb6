/*
 * Builds a line chart from a list of forecast rows stored in the arguments together with unit,
 * pollutant name and model type. onCreateView walks the rows once, recording each row's time in
 * the times list and adding a chart point only for a usable value. The x-axis formatter later
 * turns point positions back into times through that same list. The type and pollutant name become
 * the series label, and an empty series leaves the chart with a no-data message.
 */
package com.fensarel.nwapp_ds.live.traffic.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.bean.forecast.HbtWrfCamq;
import com.fensarel.nwapp_ds.bean.forecast.HbtWrfCmax;
import com.fensarel.nwapp_ds.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One pollutant of a station's WRF air-quality forecast as a line over time. newInstance takes
 * the CAMQ rows and newInstances the CMAX rows; the pollutant name ("PM2.5", "PM10", "O3",
 * "SO2", "CO" or "NO2") picks the value plotted. Values of 9999 and above, and missing ones, are
 * left out.
 */
public class EnvironmentPatternDetailFragment extends Fragment {
    private static final String UNIT = "unit";
    private static final String ELEMENT_NAME = "element_name";
    private static final String TYPE = "type";
    private static final String DATA = "data";

    /**
     * Indexed by row position, not by plotted point, so x values stay aligned with times even when
     * rows are skipped; the axis formatter reads it after onCreateView returns.
     */
    private final List<String> times = new ArrayList<>();

    /**
     * Not static: it fills the arguments of the instance it is called on and returns that same
     * instance.
     */
    public EnvironmentPatternDetailFragment newInstance(String unit, String name, List<HbtWrfCamq> data, String type) {
        // The rows are copied into an ArrayList, which the bundle stores as a Serializable;
        // newInstances does the same for CMAX rows.
        setArguments(arguments(unit, name, new ArrayList<>(data), type));
        return this;
    }

    public EnvironmentPatternDetailFragment newInstances(String unit, String name, List<HbtWrfCmax> data, String type) {
        setArguments(arguments(unit, name, new ArrayList<>(data), type));
        return this;
    }

    private static Bundle arguments(String unit, String name, ArrayList<?> data, String type) {
        Bundle bundle = new Bundle();
        bundle.putString(UNIT, unit);
        bundle.putString(ELEMENT_NAME, name);
        bundle.putString(TYPE, type);
        bundle.putSerializable(DATA, data);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_environment_pattern_detail, container, false);
        LineChart lineChart = view.findViewById(R.id.line_chart);
        Bundle bundle = getArguments();
        String unit = bundle.getString(UNIT);
        String name = bundle.getString(ELEMENT_NAME);
        ((TextView) view.findViewById(R.id.tv_unit)).setText(name + "(" + unit + ")");

        List<Entry> entries = new ArrayList<>();
        // Cleared first so a view rebuilt for the same fragment does not append a second run of
        // times.
        times.clear();
        for (Object item : (List<?>) bundle.getSerializable(DATA)) {
            HbtWrfCamq row = (HbtWrfCamq) item;
            Double value = value(name, row);
            times.add(row.getDatetime());
            if (value != null && value < 9999.0) {
                // x is the row's index, e.g. values 12, null, 15 give points at x 0 and 2 while
                // times holds three entries, leaving a gap at 1.
                entries.add(new Entry(times.size() - 1, value.floatValue()));
            }
        }

        lineChart.setDescription(null);
        lineChart.setScaleYEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setDragEnabled(true);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisMinimum(0f);
        // Granularity 1 keeps axis labels on whole indices, which are the positions the formatter
        // can map to times.
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                // Positions before the first or after the last row get an empty label.
                if (index < 0 || index >= times.size()) {
                    return "";
                }
                // "2021-03-15 08:00:00" shows as "15日08时".
                return DateUtils.reformat(times.get(index), "yyyy-MM-dd HH:mm:ss", "dd日HH时");
            }
        });
        lineChart.getAxisLeft().enableGridDashedLine(10f, 10f, 0f);
        lineChart.getAxisRight().setEnabled(false);

        if (entries.size() > 0) {
            // The type is upper-cased after "WRF_", e.g. type "camq" and name "PM2.5" give the
            // label "WRF_CAMQ PM2.5".
            LineDataSet dataSet = new LineDataSet(entries, "WRF_" + bundle.getString(TYPE).toUpperCase() + " " + name);
            dataSet.setColor(Color.parseColor("#1a96dd"));
            dataSet.setCircleColor(Color.parseColor("#1a96dd"));
            dataSet.setLineWidth(1f);
            dataSet.setCircleRadius(3f);
            dataSet.setDrawCircleHole(false);
            dataSet.setValueTextSize(10f);
            dataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Point labels have one decimal, e.g. 27.46 shows as 27.5.
                    return String.format("%1$.1f", value);
                }
            });
            lineChart.setData(new LineData(dataSet));
            // Keeps at least five x units in view, so horizontal zooming stops there; vertical
            // zoom is turned off above.
            lineChart.setVisibleXRangeMinimum(5f);
        } else {
            // With no points no data is set, so the chart draws this text instead of empty axes.
            lineChart.setNoDataText("无数据");
        }
        lineChart.invalidate();
        return view;
    }

    /**
     * The value of the named pollutant in one row (CAMQ or CMAX); null for another name.
     */
    private static Double value(String name, HbtWrfCamq row) {
        // Names are matched exactly, so a lower-case "pm2.5" falls to the default and plots
        // nothing.
        switch (name) {
            case "PM2.5":
                return row.getPm2d5();
            case "PM10":
                return row.getPm10();
            case "O3":
                return row.getO3();
            case "SO2":
                return row.getSo2();
            case "CO":
                return row.getCo();
            case "NO2":
                return row.getNo2();
            default:
                return null;
        }
    }
}
