package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/** Part of the small working replacement for DBFlow 4 over Android SQLite (written from its callers): the query entry point. */
public class SQLite {
    public static Select select(IProperty... properties) {
        return new Select(false);
    }

    public static Select selectCountOf(IProperty... properties) {
        return new Select(true);
    }
}
