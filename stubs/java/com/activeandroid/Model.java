/*
 * Part of the ActiveAndroid replacement (no release is served): a row of its class's table, with
 * an autoincrement id; save inserts it, or replaces the row it was read from.
 */
package com.activeandroid;

public abstract class Model {

    Long id;

    public final Long save() {
        TableInfo table = TableInfo.of(getClass());
        id = ActiveAndroid.getDatabase().insertWithOnConflict(table.name, null, table.values(this, id),
                android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
        return id;
    }
}
