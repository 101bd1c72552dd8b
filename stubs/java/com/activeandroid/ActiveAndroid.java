/*
 * Replacement for ActiveAndroid (no release is served), over android.database.sqlite: opens the
 * configured database and creates a table for each registered model class.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {

    private static SQLiteDatabase database;

    private ActiveAndroid() {
    }

    public static synchronized void initialize(Configuration configuration) {
        if (database != null && database.isOpen()) {
            database.close();
        }
        database = configuration.context.openOrCreateDatabase(configuration.databaseName, Context.MODE_PRIVATE, null);
        for (Class<? extends Model> modelClass : configuration.modelClasses) {
            database.execSQL(TableInfo.of(modelClass).createSql());
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            throw new IllegalStateException("ActiveAndroid.initialize has not been called");
        }
        return database;
    }
}
