/*
 * Keeps a reference to the view it lays out inside a CoordinatorLayout, so that reset can put that
 * view's vertical translation back to zero; the layout itself is left to the default behavior.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * 列表随滚动上移（最多 maxOffset），reset() 复位
 */
public class SearchScrollingBehavior extends CoordinatorLayout.Behavior<View> {
    private View child;

    public SearchScrollingBehavior() {
    }

    public SearchScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        this.child = child;
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    /**
     * Does nothing before the first layout pass, because child is only set in onLayoutChild.
     */
    public void reset() {
        if (child != null) {
            child.setTranslationY(0);
        }
    }
}
