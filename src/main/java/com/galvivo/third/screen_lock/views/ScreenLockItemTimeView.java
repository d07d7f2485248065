/*
 * Shows the current time as 24-hour HH:mm. The model formats the clock again on each refresh, so
 * the view stays current only as long as refresh is called.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时钟（HH:mm）
 */
public abstract class ScreenLockItemTimeView extends ScreenLockBaseItemView {

    public ScreenLockItemTimeView(Context context) {
        super(context);
    }

    public ScreenLockItemTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setupItemModel(View rootView) {
        // ItemModel has a single method, so a lambda serves as the model. refreshView right after
        // it shows the time without waiting for the first refresh call.
        itemModel = () -> new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        refreshView();
    }
}
