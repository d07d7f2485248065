package com.raizlabs.android.dbflow.sql.language.property;

/** Part of the small working replacement for DBFlow 4 over Android SQLite (written from its callers): a column. */
public interface IProperty {
    String getQuery();
}
