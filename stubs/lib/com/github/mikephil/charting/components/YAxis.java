/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting) written for this project.
 * YAxis: a vertical axis of a LineChart (left or right of the content).
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
