/*
 * Time item for the screen-lock views that keeps the inherited ScreenLockItemTimeView behaviour
 * and only swaps the inflated layout for custom_time_view through getLayoutId.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.util.AttributeSet;

import com.dandanaixc.androie.R;
import com.galvivo.third.screen_lock.views.ScreenLockItemTimeView;

public class CustomTimerView extends ScreenLockItemTimeView {
    public CustomTimerView(Context context) {
        super(context);
    }

    public CustomTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_time_view;
    }
}
