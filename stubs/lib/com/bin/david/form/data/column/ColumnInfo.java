/*
 * Stand-in for SmartTable (com.bin.david.form) written for this project.
 * ColumnInfo: the column whose title was clicked: its title text (value) and the column.
 */
package com.bin.david.form.data.column;

public class ColumnInfo {
    public String value;
    public Column<?> column;

    public ColumnInfo(String value, Column<?> column) {
        this.value = value;
        this.column = column;
    }
}
