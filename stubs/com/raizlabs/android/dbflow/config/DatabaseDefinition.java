package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** Part of the small working replacement for DBFlow 4 over Android SQLite (written from its callers): one SQLite database file. */
public class DatabaseDefinition {
    private final DatabaseWrapper wrapper;

    public DatabaseDefinition(Context context, String name) {
        wrapper = new DatabaseWrapper(context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null));
    }

    public DatabaseWrapper getWritableDatabase() {
        return wrapper;
    }

    void close() {
        wrapper.getDatabase().close();
    }
}
