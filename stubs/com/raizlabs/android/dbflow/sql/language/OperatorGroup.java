package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/** Part of the small working replacement for DBFlow 4 over Android SQLite (written from its callers): conditions joined with AND / OR. */
public class OperatorGroup implements SQLOperator {
    private final List<String> parts = new ArrayList<>();

    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    public OperatorGroup and(SQLOperator operator) {
        return add(" AND ", operator);
    }

    public OperatorGroup or(SQLOperator operator) {
        return add(" OR ", operator);
    }

    private OperatorGroup add(String separator, SQLOperator operator) {
        if (!parts.isEmpty()) parts.add(separator);
        parts.add(operator instanceof OperatorGroup ? "(" + operator.getQuery() + ")" : operator.getQuery());
        return this;
    }

    @Override
    public String getQuery() {
        return String.join("", parts);
    }
}
