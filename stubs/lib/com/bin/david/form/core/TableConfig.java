/*
 * Stand-in for SmartTable (com.bin.david.form) written for this project.
 * TableConfig: how a SmartTable draws: title and content text styles, title row padding (px) and
 * background, and whether the table title is shown. Row and column sequence numbers are never
 * drawn by this stand-in, so their setters (callers all turn them off) keep nothing.
 */
package com.bin.david.form.core;

import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;

public class TableConfig {
    private boolean showTableTitle = true;
    private FontStyle columnTitleStyle;
    private FontStyle contentStyle;
    private int columnTitleVerticalPadding = -1;
    private BaseBackgroundFormat columnTitleBackground;

    public void setShowXSequence(boolean showXSequence) {
    }

    public void setShowYSequence(boolean showYSequence) {
    }

    public void setShowTableTitle(boolean showTableTitle) {
        this.showTableTitle = showTableTitle;
    }

    public boolean isShowTableTitle() {
        return showTableTitle;
    }

    public void setColumnTitleStyle(FontStyle columnTitleStyle) {
        this.columnTitleStyle = columnTitleStyle;
    }

    public FontStyle getColumnTitleStyle() {
        return columnTitleStyle;
    }

    public void setContentStyle(FontStyle contentStyle) {
        this.contentStyle = contentStyle;
    }

    public FontStyle getContentStyle() {
        return contentStyle;
    }

    /** Padding above and below the column titles, in pixels; negative means the default. */
    public void setColumnTitleVerticalPadding(int columnTitleVerticalPadding) {
        this.columnTitleVerticalPadding = columnTitleVerticalPadding;
    }

    public int getColumnTitleVerticalPadding() {
        return columnTitleVerticalPadding;
    }

    public void setColumnTitleBackground(BaseBackgroundFormat columnTitleBackground) {
        this.columnTitleBackground = columnTitleBackground;
    }

    public BaseBackgroundFormat getColumnTitleBackground() {
        return columnTitleBackground;
    }
}
