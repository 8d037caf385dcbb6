/*
 * Stand-in for LitePal (org.litepal) written for this project.
 * FluentQuery: a query being put together (LitePal.order(..)), run by find(Class).
 */
package org.litepal;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.EntityTable;

import java.util.ArrayList;
import java.util.List;

public class FluentQuery {
    private String orderBy;

    FluentQuery() {
    }

    /** An SQL ORDER BY clause without the keywords, e.g. "time desc". */
    public FluentQuery order(String column) {
        orderBy = column;
        return this;
    }

    /** All rows of the class's table, in the given order. */
    public <T> List<T> find(Class<T> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = EntityTable.ensureTable(db, modelClass);
        List<T> result = new ArrayList<>();
        Cursor cursor = db.query(table, null, null, null, null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                result.add(EntityTable.read(cursor, modelClass));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
