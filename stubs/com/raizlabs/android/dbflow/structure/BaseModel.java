package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/** Part of the small working replacement for DBFlow 4 over Android SQLite (written from its callers): a row that saves, updates, deletes and reloads itself through its class's ModelAdapter. */
public class BaseModel {
    @SuppressWarnings("unchecked")
    public ModelAdapter<BaseModel> getModelAdapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    public boolean save() {
        return getModelAdapter().save(this);
    }

    public long insert() {
        return getModelAdapter().insert(this);
    }

    public boolean update() {
        return getModelAdapter().update(this);
    }

    public boolean delete() {
        return getModelAdapter().delete(this);
    }

    public boolean exists() {
        return getModelAdapter().exists(this);
    }

    public void load() {
        getModelAdapter().load(this);
    }
}
