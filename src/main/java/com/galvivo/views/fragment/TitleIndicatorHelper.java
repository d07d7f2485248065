/*
 * Draws the bar under the checked page title by handing the title's bounds to a pluggable
 * callback. drawIndicator takes the scroller's first child as the title row and the child at the
 * checked position as the title. It draws nothing until setCallback supplies a callback, and
 * nothing when the scroller is empty or the position is out of range.
 */
package com.galvivo.views.fragment;

import android.graphics.Canvas;

/** 分页标题下的指示条（由回调自绘） */
public class TitleIndicatorHelper {
    private IndicatorCallback callback;

    public void drawIndicator(PagerTitleScroller scroller, Canvas canvas, int checkedPosition, float currentPosition) {
        if (callback == null || scroller.getChildCount() == 0)
            return;
        android.view.ViewGroup titles = (android.view.ViewGroup) scroller.getChildAt(0);
        if (checkedPosition < 0 || checkedPosition >= titles.getChildCount())
            return;
        android.view.View title = titles.getChildAt(checkedPosition);
        // Both y and itemHeight get the row height, so a title spanning 40..120 in a 48-tall row
        // yields (40, 48, 120, 48).
        callback.drawIndicator(canvas, title.getLeft(), titles.getHeight(), title.getRight(), titles.getHeight());
    }

    public void setCallback(IndicatorCallback callback) {
        this.callback = callback;
    }

    public interface IndicatorCallback {
        /** x/itemWidth：选中标题的左右边界，y/itemHeight：标题栏底部与高度 */
        void drawIndicator(Canvas canvas, int x, int y, int itemWidth, int itemHeight);
    }
}
