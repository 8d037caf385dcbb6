package com.fensarel.nwapp_ds.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fensarel.nwapp_ds.bean.forecast.HourGrid;

import java.util.List;

/**
 * The 24-hour curve of the 鄂州 home, drawn in the colours of the chosen page style; it sits in an
 * IndexHorizontalScrollView.
 */
public class Today24HourView extends WeatherXYView {

    public Today24HourView(Context context) {
        super(context);
    }

    public Today24HourView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param lineColor    the curve and its points
     * @param subTextColor the hours
     * @param textColor    the temperatures
     */
    public void setData(int lineColor, int subTextColor, int textColor, List<HourGrid> data) {
        this.lineColor = lineColor;
        this.subTextColor = subTextColor;
        this.textColor = textColor;
        setData(data);
    }
}
