/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting) written for this project.
 * XAxis: the horizontal axis of a LineChart; its labels are drawn below the content.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
