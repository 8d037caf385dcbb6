/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting) written for this project.
 * XAxis: the horizontal axis of a LineChart; its labels are drawn below the content.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * BOTTOM is the only position, so there is nothing to keep.
     */
    public void setPosition(XAxisPosition position) {
    }
}
