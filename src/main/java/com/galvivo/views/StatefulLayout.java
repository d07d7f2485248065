/*
 * Switches a container between its content children and one shared status text view. Each
 * showState call records the state, creates the status view on first use, sets every child's
 * visibility, updates the status text, and wires retry clicks only in the error state. The show
 * methods are shortcuts for showState, and showLoading and showProgress both go to the progress
 * state.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.views.widgets.AbsStatefulLayout;

/**
 * 状态容器：布局里的子视图为内容；加载中、空、出错时隐藏内容，显示一行状态文字（出错时点击重试）
 */
public class StatefulLayout extends AbsStatefulLayout {

    private State state = State.CONTENT;
    private TextView stateView;
    private OnClickListener retryListener;

    public StatefulLayout(Context context) {
        this(context, null);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public State getState() {
        return state;
    }

    /**
     * Returns null until showState has run once, because the view is created lazily.
     */
    public TextView getStateView() {
        return stateView;
    }

    public void setProgressFadeOutEnable(boolean enable) {
    }

    public void setOnRetryListener(OnClickListener listener) {
        retryListener = listener;
    }

    public void showContent() {
        showState(State.CONTENT);
    }

    public void showLoading() {
        showState(State.PROGRESS);
    }

    public void showProgress() {
        showState(State.PROGRESS);
    }

    public void showEmpty() {
        showState(State.EMPTY);
    }

    public void showError() {
        showState(State.ERROR);
    }

    public void showError(OnClickListener retry) {
        retryListener = retry;
        showState(State.ERROR);
    }

    @Override
    public void showState(State newState) {
        state = newState;
        if (stateView == null) {
            stateView = new TextView(getContext());
            stateView.setId(R.id.btn_retry);
            stateView.setGravity(Gravity.CENTER);
            addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // 带 android:tag="empty" 的子视图是自定的空状态：只在空时显示，代替状态文字
        View emptyView = findViewWithTag("empty");
        // Example: in EMPTY with a tagged empty view, that view is shown while the content
        // children and the status text are hidden. In EMPTY without one, the status text shows the
        // empty message. In CONTENT only the ordinary children are visible.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean visible = child == emptyView ? state == State.EMPTY
                    : (child == stateView) == (state != State.CONTENT) && !(child == stateView && state == State.EMPTY && emptyView != null);
            child.setVisibility(visible ? VISIBLE : GONE);
        }
        if (state == State.PROGRESS) {
            stateView.setText(R.string.state_loading);
        } else if (state == State.EMPTY) {
            stateView.setText(R.string.state_empty);
        } else if (state == State.ERROR) {
            stateView.setText(R.string.state_error);
        }
        // A retry click first switches to loading and then calls the listener, so the listener
        // sees the layout already in the progress state.
        stateView.setOnClickListener(state == State.ERROR && retryListener != null ? v -> {
            showLoading();
            retryListener.onClick(v);
        } : null);
    }
}
