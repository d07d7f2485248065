package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/** Part of the small working replacement for DBFlow 4 over Android SQLite (written from its callers): a cursor whose getXOrDefault(column) give 0 / null for a missing or NULL column. */
public class FlowCursor extends CursorWrapper {
    public FlowCursor(Cursor cursor) {
        super(cursor);
    }

    private int index(String column) {
        int i = getColumnIndex(column);
        return i >= 0 && !isNull(i) ? i : -1;
    }

    public int getIntOrDefault(String column) {
        int i = index(column);
        return i < 0 ? 0 : getInt(i);
    }

    public long getLongOrDefault(String column) {
        int i = index(column);
        return i < 0 ? 0 : getLong(i);
    }

    public String getStringOrDefault(String column) {
        int i = index(column);
        return i < 0 ? null : getString(i);
    }
}
