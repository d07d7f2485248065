/*
 * Date item for the screen-lock views that inflates custom_date_view and, in setupItemModel,
 * builds a DateModel for itself, refreshes once and then clears updateCallback. setProgress
 * ignores its argument and getTargetModel returns null, so this item reports no target model to
 * the base class.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dandanaixc.androie.R;
import com.galvivo.third.screen_lock.views.ScreenLockBaseItemView;
import com.galvivo.third.screen_lock.views.ScreenLockItemDateView;

public class CustomDateView extends ScreenLockItemDateView {
    public CustomDateView(Context context) {
        super(context);
    }

    public CustomDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_date_view;
    }

    @Override
    public void setProgress(float progress) {
    }

    @Override
    protected ScreenLockBaseItemView.TargetModel getTargetModel() {
        return null;
    }

    @Override
    protected void setupItemModel(View rootView) {
        itemModel = new ScreenLockItemDateView.DateModel(this);
        refreshView();
        updateCallback = null;
    }
}
