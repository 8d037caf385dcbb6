/*
 * Stand-in for LitePal (org.litepal) written for this project.
 * LitePal: entry point of a small object store over Android's SQLite (SQLiteOpenHelper, database
 * file "litepal.db"), one table per entity class made from its fields by reflection (see
 * crud.EntityTable). initialize(Context) must run first (the application does it). Values in
 * conditions are bound as parameters ("?" placeholders).
 */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.crud.EntityTable;

import java.util.Arrays;
import java.util.List;

public class LitePal {
    private static final String DATABASE_NAME = "litepal.db";
    private static SQLiteOpenHelper helper;

    private LitePal() {
    }

    public static synchronized void initialize(Context context) {
        EntityTable.reset();
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are made on first use of each entity class
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        return helper.getWritableDatabase();
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    /**
     * Deletes the rows matching the conditions: the first is the WHERE clause with "?"
     * placeholders, the rest are its values. No conditions deletes every row.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = getDatabase();
        String table = EntityTable.ensureTable(db, modelClass);
        if (conditions == null || conditions.length == 0) {
            return db.delete(table, null, null);
        }
        String[] args = Arrays.copyOfRange(conditions, 1, conditions.length);
        return db.delete(table, conditions[0], args);
    }
}
