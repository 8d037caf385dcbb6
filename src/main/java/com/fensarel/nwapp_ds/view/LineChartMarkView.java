/*
 * Shows an MPAndroidChart marker for a tapped point. The constructor inflates
 * layout_line_chart_mark_view and keeps the formatter, name and unit. On each highlight,
 * refreshContent writes the x value through the formatter as the date line and the y value,
 * without trailing zeros, between name and unit.
 */
package com.fensarel.nwapp_ds.view;

import android.content.Context;

import com.fensarel.nwapp_ds.R;
import com.fensarel.nwapp_ds.util.Utils;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import android.widget.TextView;

/**
 * The marker of a tapped chart point: its time (the x value through the given formatter) and
 * "name：value unit".
 */
public class LineChartMarkView extends MarkerView {

    private final IAxisValueFormatter xAxisValueFormatter;
    private final String name;
    private final String unit;
    private final TextView tvDate;
    private final TextView tvValue;

    public LineChartMarkView(Context context, IAxisValueFormatter xAxisValueFormatter, String name, String unit) {
        super(context, R.layout.layout_line_chart_mark_view);
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.name = name;
        this.unit = unit;
        tvDate = findViewById(R.id.tv_date);
        tvValue = findViewById(R.id.tv_value);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The formatter gets a null axis, so it must not rely on that argument.
        tvDate.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null));
        // The float y uses deleteZero(float); for example, name 温度, y 25.0f and unit ℃ show
        // 温度：25℃.
        tvValue.setText(name + "：" + Utils.deleteZero(e.getY()) + unit);
        // Called after the texts are set, so the marker is measured and laid out with the new
        // content.
        super.refreshContent(e, highlight);
    }
}
