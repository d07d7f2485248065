package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the small working replacement for DBFlow 4 over Android SQLite (written from its callers): one database ("AppDatabase.db")
 * for every table. There is no annotation processor: the adapter of a model class X is the class
 * X + "Adapter" (or X + "_Table") next to it, made with its (DatabaseDefinition) constructor; its table is
 * created (its creation query) when the adapter is first used.
 */
public class FlowManager {
    private static Context context;
    private static DatabaseDefinition database;
    private static final Map<Class<?>, ModelAdapter<?>> adapters = new HashMap<>();

    public static synchronized void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) throw new IllegalStateException("FlowManager.init(context) was not called");
        return context;
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        if (database == null) database = new DatabaseDefinition(getContext(), "AppDatabase.db");
        return database;
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = (ModelAdapter<T>) adapters.get(modelClass);
        if (adapter != null) return adapter;
        DatabaseDefinition db = getDatabaseForTable(modelClass);
        for (String suffix : new String[]{"Adapter", "_Table"}) {
            try {
                Class<?> c = Class.forName(modelClass.getName() + suffix);
                adapter = (ModelAdapter<T>) c.getConstructor(DatabaseDefinition.class).newInstance(db);
                db.getWritableDatabase().execSQL(adapter.getCreationQuery());
                adapters.put(modelClass, adapter);
                return adapter;
            } catch (ClassNotFoundException e) {
                // try the next name
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("No ModelAdapter for " + modelClass.getName());
    }

    /** Closes the database and forgets the adapters (tests). */
    public static synchronized void destroy() {
        if (database != null) database.close();
        database = null;
        adapters.clear();
        context = null;
    }
}
