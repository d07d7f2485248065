package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** Part of the small working replacement for DBFlow 4 over Android SQLite (written from its callers): a model whose id is 0 gets one from SQLite; a model with an id is inserted with it. */
public class AutoIncrementModelSaver<T> extends ModelSaver<T> {
    @Override
    public long insert(T model, DatabaseWrapper wrapper) {
        Number id = getModelAdapter().getAutoIncrementingId(model);
        if (id == null || id.longValue() <= 0) return super.insert(model, wrapper);
        DatabaseStatement statement = wrapper.compileStatement(getModelAdapter().getCompiledStatementQuery());
        try {
            getModelAdapter().bindToStatement(statement, model);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }
}
