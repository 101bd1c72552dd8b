/*
 * Part of the ActiveAndroid replacement (no release is served): maps a model class to its table,
 * named by @Table or else by the class's simple name, with a column per @Column field.
 */
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class TableInfo {

    static final String ID = "Id";

    public final String name;
    private final List<Field> fields = new ArrayList<>();

    private TableInfo(Class<?> type) {
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.name() : type.getSimpleName();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
    }

    public static TableInfo of(Class<?> type) {
        return new TableInfo(type);
    }

    private static String column(Field field) {
        return field.getAnnotation(Column.class).name();
    }

    String createSql() {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + name + "\" (" + ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : fields) {
            // Every non-String field gets a REAL column here and is read back as a double.
            // ActiveAndroid instead picks the column type from the field's Java type, such as
            // INTEGER for int, long and boolean fields.
            sql.append(", \"").append(column(field)).append(field.getType() == String.class ? "\" TEXT" : "\" REAL");
        }
        return sql.append(")").toString();
    }

    ContentValues values(Model model, Long id) {
        ContentValues values = new ContentValues();
        if (id != null) {
            values.put(ID, id);
        }
        try {
            for (Field field : fields) {
                Object value = field.get(model);
                if (value == null) {
                    values.putNull(column(field));
                } else if (value instanceof String) {
                    values.put(column(field), (String) value);
                } else {
                    values.put(column(field), ((Number) value).doubleValue());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Reads the cursor's current row into a new instance of the model class.
     */
    public <T extends Model> T read(Class<T> type, Cursor cursor) {
        try {
            T model = type.getDeclaredConstructor().newInstance();
            model.id = cursor.getLong(cursor.getColumnIndexOrThrow(ID));
            for (Field field : fields) {
                int index = cursor.getColumnIndexOrThrow(column(field));
                if (field.getType() == String.class) {
                    field.set(model, cursor.getString(index));
                } else {
                    field.set(model, cursor.getDouble(index));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
