package com.galvivo.views.fragment;

import android.graphics.Canvas;

/**
 * 标题栏指示器
 */
public class TitleIndicatorHelper {

    public interface IndicatorCallback {
        /** x/itemWidth：选中标题的左右边界，y/itemHeight：标题栏底部与高度 */
        void drawIndicator(Canvas canvas, int x, int y, int itemWidth, int itemHeight);
    }
}
