/*
 * FrameLayout with only the XML (Context, AttributeSet) constructor and no drawing or clipping of
 * its own.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 圆角容器（按普通 FrameLayout 显示）
 */
public class RoundFrameLayout extends FrameLayout {

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
