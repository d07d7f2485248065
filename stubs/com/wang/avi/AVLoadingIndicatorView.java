package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Small replacement for AVLoadingIndicatorView, written from its callers: a plain View (no animation), shown and hidden through its visibility. */
public class AVLoadingIndicatorView extends View {
    public AVLoadingIndicatorView(Context context) {
        super(context);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
