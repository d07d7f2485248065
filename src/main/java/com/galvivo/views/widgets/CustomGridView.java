/*
 * Grid layout with four columns by default; setRawCount changes the column count. When a positive
 * width-to-height ratio is set, each measure pass gives every child an equal column width and a
 * height taken from that ratio before the normal measure runs.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridLayout;

/**
 * 固定列数的网格（默认 4 列）
 */
public class CustomGridView extends GridLayout {

    private float gridRate;

    public CustomGridView(Context context) {
        this(context, null);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
    }

    public void clear() {
        removeAllViews();
    }

    /** 每行几项 */
    public void setRawCount(int count) {
        setColumnCount(count);
    }

    /** 每格的宽高比（宽/高）：格宽为均分的列宽，格高随之；0 为按内容 */
    public void setGridRate(float rate) {
        gridRate = rate;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Padding is excluded: a width of 400 with 10 padding on each side and 4 columns gives
        // cells 95 wide, and a rate of 0.5 makes them 190 tall.
        int width = MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight();
        if (gridRate > 0 && width > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                ViewGroup.LayoutParams params = getChildAt(i).getLayoutParams();
                params.width = width / getColumnCount();
                params.height = (int) (params.width / gridRate);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
