/*
 * Part of the ActiveAndroid replacement (no release is served): a select or delete on one table,
 * with an optional where clause whose arguments are bound, never joined into the SQL.
 */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] arguments;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        where = clause;
        arguments = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            arguments[i] = String.valueOf(args[i]);
        }
        return this;
    }

    /**
     * Deletes the matching rows and gives null, or gives the matching rows in insertion order.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        TableInfo table = TableInfo.of(type);
        if (delete) {
            ActiveAndroid.getDatabase().delete("\"" + table.name + "\"", where, arguments);
            return null;
        }
        return (List<T>) query(table, null);
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = (List<T>) query(TableInfo.of(type), "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<? extends Model> query(TableInfo table, String limit) {
        List<Model> rows = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.getDatabase().query("\"" + table.name + "\"", null, where, arguments,
                null, null, "Id", limit)) {
            while (cursor.moveToNext()) {
                rows.add(table.read(type, cursor));
            }
        }
        return rows;
    }
}
