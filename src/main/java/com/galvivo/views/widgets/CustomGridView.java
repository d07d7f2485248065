package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

/**
 * 固定列数的网格（默认 4 列）
 */
public class CustomGridView extends GridLayout {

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
}
