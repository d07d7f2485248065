/*
 * RelativeLayout whose height can be tied to its measured width by a ratio.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 按宽高比（高 = 宽 × mRate）测量的 RelativeLayout；mRate 为 0 时照常测量
 */
public class RectRelativeLayout extends RelativeLayout {
    private float mRate;

    public RectRelativeLayout(Context context) {
        super(context);
    }

    public RectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRate(float rate) {
        mRate = rate;
        // Requesting layout makes a changed ratio take effect on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRate > 0) {
            // Width 400 with rate 0.5 forces an exact height of 200, whatever the parent offered;
            // a zero or negative rate leaves the height spec as it was.
            int height = (int) (View.MeasureSpec.getSize(widthMeasureSpec) * mRate);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
