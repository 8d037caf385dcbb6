/*
 * Stand-in for SmartTable (com.bin.david.form) written for this project.
 * OnColumnClickListener: told which column title the user tapped.
 */
package com.bin.david.form.listener;

import com.bin.david.form.data.column.ColumnInfo;

public interface OnColumnClickListener {
    void onClick(ColumnInfo columnInfo);
}
