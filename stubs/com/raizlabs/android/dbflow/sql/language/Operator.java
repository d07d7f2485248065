package com.raizlabs.android.dbflow.sql.language;

import android.database.DatabaseUtils;

/** Part of the small working replacement for DBFlow 4 over Android SQLite (written from its callers): "column op value", the value written as an SQL literal. */
public class Operator<T> implements SQLOperator {
    private final String column;
    private final String operation;
    private final Object value;

    public Operator(String column, String operation, Object value) {
        this.column = column;
        this.operation = operation;
        this.value = value;
    }

    @Override
    public String getQuery() {
        String literal;
        if (value == null) literal = "NULL";
        else if (value instanceof Number) literal = value.toString();
        else if (value instanceof Boolean) literal = (Boolean) value ? "1" : "0";
        else literal = DatabaseUtils.sqlEscapeString(value.toString());
        return column + (value == null ? ("=".equals(operation) ? " IS " : " IS NOT ") : operation) + literal;
    }
}
