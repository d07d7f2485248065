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
        callback.onDrawTitle(canvas, checkedPosition, title.getLeft(), title.getRight(), title.getWidth());
    }

    public void setCallback(IndicatorCallback callback) {
        this.callback = callback;
    }

    public interface IndicatorCallback {
        void onDrawTitle(Canvas canvas, int checkedPosition, int currentTitleLeft, int currentTitleRight, int currentTitleWidth);
    }
}
