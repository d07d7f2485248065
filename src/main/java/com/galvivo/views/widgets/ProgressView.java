package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** 网页加载进度条 */
public class ProgressView extends View {
    private float percent;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        setScaleX(percent);
    }
}
