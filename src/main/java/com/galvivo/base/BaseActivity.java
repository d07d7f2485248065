/*
 * Activity base that sets the subclass layout, stores a screen density value, then calls initData
 * with the saved state.
 */
package com.galvivo.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import androidx.fragment.app.FragmentActivity;

import app.helper.AppContext;

/**
 * Activity 基类：加载 getLayoutId() 布局后调用 initData
 */
public abstract class BaseActivity extends FragmentActivity {
    public int screenScale;

    protected abstract int getLayoutId();

    protected void initData(Bundle bundle) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenScale = AppContext.screenDensity;
        // A layout id of 0 or less skips setContentView, so a subclass can build its view in
        // initData.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        // Runs even without a layout; the bundle is null on a first launch and non-null after
        // recreation.
        initData(savedInstanceState);
    }

    /** Kotlin 子类直接使用查到的视图（布局里一定有） */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        // Only the annotation changes and no check is made, so the id must exist in the current
        // layout.
        return super.findViewById(id);
    }
}
