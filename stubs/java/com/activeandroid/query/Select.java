/*
 * Part of the ActiveAndroid replacement (no release is served): starts a query that reads rows.
 */
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
