/*
 * Stand-in for LitePal (org.litepal) written for this project.
 * LitePalSupport: base class of a stored entity. save() writes the object's fields as one row of
 * its class's table: a new row the first time (remembering the row id), an update of that row
 * after it was saved or read from the database.
 */
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class LitePalSupport {
    /** Row id in the entity's table; 0 while the object was never saved or read. Not serialised. */
    transient long baseObjId;

    public boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = EntityTable.ensureTable(db, getClass());
        if (baseObjId > 0) {
            int updated = db.update(table, EntityTable.values(this), "id = ?",
                    new String[]{String.valueOf(baseObjId)});
            if (updated > 0) {
                return true;
            }
        }
        long id = db.insert(table, null, EntityTable.values(this));
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        EntityTable.setIdField(this, id);
        return true;
    }
}
