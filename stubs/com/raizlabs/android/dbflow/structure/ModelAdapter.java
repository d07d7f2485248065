/*
 * Runs save, insert, update, delete and exists through one lazily made ModelSaver on the writable
 * database of its DatabaseDefinition.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/** Part of the small working replacement for DBFlow 4 over Android SQLite (written from its callers): a table's SQL and bindings (written by its subclass) and the save / insert / update / delete / load / exists of one row. */
public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;
    private ModelSaver<T> modelSaver;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public abstract Property getProperty(String columnName);
    public abstract Class<T> getModelClass();
    public abstract String getTableName();
    public abstract T newInstance();
    public abstract String getCreationQuery();
    public abstract String getInsertStatementQuery();
    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);
    public abstract String getUpdateStatementQuery();
    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);
    public abstract String getDeleteStatementQuery();
    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);
    public abstract void bindToContentValues(ContentValues contentValues, T model);
    public abstract boolean exists(T model, DatabaseWrapper wrapper);
    public abstract OperatorGroup getPrimaryConditionClause(T model);
    public abstract IProperty[] getAllColumnProperties();
    public abstract void loadFromCursor(FlowCursor cursor, T model);

    /** The insert query that also sets the primary key. */
    public String getCompiledStatementQuery() {
        // Here this is the same query as getInsertStatementQuery, and bindToStatement binds the
        // same way as bindToInsertStatement, whereas in DBFlow the compiled statement also covers
        // the autoincrement column.
        return getInsertStatementQuery();
    }

    public void bindToInsertStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    public void bindToStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    public void bindToInsertValues(ContentValues contentValues, T model) {
        bindToContentValues(contentValues, model);
    }

    public Number getAutoIncrementingId(T model) {
        throw new UnsupportedOperationException(getTableName() + " has no autoincrement column");
    }

    public String getAutoIncrementingColumnName() {
        throw new UnsupportedOperationException(getTableName() + " has no autoincrement column");
    }

    public void updateAutoIncrement(T model, Number id) {
    }

    public ModelSaver<T> createSingleModelSaver() {
        return new ModelSaver<>();
    }

    public ModelSaver<T> getModelSaver() {
        if (modelSaver == null) {
            modelSaver = createSingleModelSaver();
            modelSaver.setModelAdapter(this);
        }
        return modelSaver;
    }

    private DatabaseWrapper db() {
        return databaseDefinition.getWritableDatabase();
    }

    public boolean save(T model) {
        return getModelSaver().save(model, db());
    }

    public long insert(T model) {
        return getModelSaver().insert(model, db());
    }

    public boolean update(T model) {
        return getModelSaver().update(model, db());
    }

    public boolean delete(T model) {
        return getModelSaver().delete(model, db());
    }

    public boolean exists(T model) {
        return exists(model, db());
    }

    /** Reloads the row of the model's primary key into it. */
    public void load(T model) {
        String query = "SELECT * FROM " + getTableName() + " WHERE " + getPrimaryConditionClause(model).getQuery();
        try (FlowCursor cursor = db().rawQuery(query, null)) {
            if (cursor.moveToFirst()) loadFromCursor(cursor, model);
        }
    }
}
