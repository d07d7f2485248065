/*
 * setPercent pins the pivot to the left edge before scaling, so 0.3 shows the left 30 % of the
 * background; setColor only changes that background.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** 进度条（网页加载、存储占用）：按 percent 从左向右横向缩放 */
public class ProgressView extends View {
    private float percent;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        setPivotX(0);
        setScaleX(percent);
    }

    public void setColor(int color) {
        setBackgroundColor(color);
    }
}
