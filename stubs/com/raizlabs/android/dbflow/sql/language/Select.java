package com.raizlabs.android.dbflow.sql.language;

/** Part of the small working replacement for DBFlow 4 over Android SQLite (written from its callers): SELECT * or SELECT COUNT(*). */
public class Select {
    private final boolean count;

    Select(boolean count) {
        this.count = count;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(table, count);
    }
}
