/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting) written for this project.
 * ILineDataSet: a series drawn as a line; the getters are what LineChart reads to draw it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface ILineDataSet extends IDataSet {
    int getCircleColor();

    float getLineWidth();

    float getCircleRadius();

    boolean isDrawCircleHoleEnabled();

    float getValueTextSize();

    boolean isDrawFilledEnabled();

    float getFormLineWidth();

    float getFormSize();

    LineDataSet.Mode getMode();

    IValueFormatter getValueFormatter();
}
