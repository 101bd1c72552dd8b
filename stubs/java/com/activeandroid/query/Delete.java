/*
 * Part of the ActiveAndroid replacement (no release is served): starts a query that deletes rows.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
