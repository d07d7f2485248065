/*
 * Builds every query as SELECT * or SELECT COUNT(*) over the adapter's table, so columns given to
 * SQLite.select are dropped, unlike DBFlow, which selects them.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/** Part of the small working replacement for DBFlow 4 over Android SQLite (written from its callers): a query with its conditions, run as a list, one row or a count. */
public class Where<T> {
    private final Class<T> table;
    private final boolean count;
    private final OperatorGroup conditions = OperatorGroup.clause();

    Where(Class<T> table, boolean count) {
        this.table = table;
        this.count = count;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        conditions.or(condition);
        return this;
    }

    public String getQuery() {
        String cond = conditions.getQuery();
        return "SELECT " + (count ? "COUNT(*)" : "*") + " FROM " + FlowManager.getModelAdapter(table).getTableName()
                + (cond.isEmpty() ? "" : " WHERE " + cond);
    }

    public long count(DatabaseWrapper wrapper) {
        try (FlowCursor cursor = wrapper.rawQuery(getQuery(), null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public long count() {
        return count(FlowManager.getWritableDatabaseForTable(table));
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    public boolean hasData() {
        return count() > 0;
    }

    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<T> list = new ArrayList<>();
        try (FlowCursor cursor = FlowManager.getWritableDatabaseForTable(table).rawQuery(getQuery(), null)) {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        }
        return list;
    }

    /**
     * Loads every matching row and keeps the first, where DBFlow adds LIMIT 1.
     */
    public T querySingle() {
        List<T> list = queryList();
        return list.isEmpty() ? null : list.get(0);
    }
}
