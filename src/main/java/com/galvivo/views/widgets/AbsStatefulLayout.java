/*
 * Frame layout that subclasses switch between content, progress, empty and error states, reporting
 * the current state through getState and changing it through showState.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 带状态的容器：内容 / 加载中 / 空 / 出错
 */
public abstract class AbsStatefulLayout extends FrameLayout {

    public enum State {
        CONTENT, PROGRESS, EMPTY, ERROR
    }

    public AbsStatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract State getState();

    public abstract void showState(State state);
}
