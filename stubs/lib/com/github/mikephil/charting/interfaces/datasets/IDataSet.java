/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting) written for this project.
 * IDataSet: one labelled series of entries with a colour that can be shown or hidden.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet {
    String getLabel();

    int getColor();

    boolean isVisible();

    void setVisible(boolean visible);

    int getEntryCount();

    Entry getEntryForIndex(int index);
}
