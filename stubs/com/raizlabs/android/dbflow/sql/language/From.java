package com.raizlabs.android.dbflow.sql.language;

/** Part of the small working replacement for DBFlow 4 over Android SQLite (written from its callers): the FROM part; the query can run as is or take WHERE conditions. */
public class From<T> extends Where<T> {
    From(Class<T> table, boolean count) {
        super(table, count);
    }

    /**
     * Adds the conditions to this same query, unlike DBFlow, where each call returns a new Where.
     */
    public Where<T> where(SQLOperator... conditions) {
        for (SQLOperator c : conditions) and(c);
        return this;
    }
}
