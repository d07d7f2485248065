package com.raizlabs.android.dbflow.sql.language;

/** Part of the small working replacement for DBFlow 4 over Android SQLite (written from its callers): a WHERE condition. */
public interface SQLOperator {
    String getQuery();
}
