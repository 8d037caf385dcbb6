/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting) written for this project.
 * LimitLine: a marker line on an axis. The app only declares a field of this type and never
 * makes one, so it has no members.
 */
package com.github.mikephil.charting.components;

public class LimitLine {
}
