/*
 * Stand-in for SmartTable (com.bin.david.form) written for this project.
 * TableData: a table's title, its row beans and its columns in order.
 */
package com.bin.david.form.data.table;

import com.bin.david.form.data.column.Column;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TableData<T> {
    private final String tableName;
    private final List<T> t;
    private final List<Column<?>> columns;

    public TableData(String tableName, List<T> t, Column<?>... columns) {
        this(tableName, t, Arrays.asList(columns));
    }

    public TableData(String tableName, List<T> t, List<Column<?>> columns) {
        this.tableName = tableName;
        this.t = t == null ? new ArrayList<T>() : new ArrayList<>(t);
        this.columns = new ArrayList<>(columns);
    }

    public String getTableName() {
        return tableName;
    }

    public List<T> getT() {
        return t;
    }

    public List<Column<?>> getColumns() {
        return columns;
    }
}
