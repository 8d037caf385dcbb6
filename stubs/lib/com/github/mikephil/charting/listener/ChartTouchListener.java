/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting) written for this project.
 * ChartTouchListener: holds the kinds of gesture LineChart reports to its OnChartGestureListener
 * (the touch handling itself lives in LineChart).
 */
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, SINGLE_TAP
    }
}
