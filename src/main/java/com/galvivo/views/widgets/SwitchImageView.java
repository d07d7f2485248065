/*
 * Image view whose selected state flips on each click, after which the listener, if one is set,
 * gets the new state. setSwitchStatus changes the state without notifying the listener.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 勾选框：点击切换选中状态并通知 SwitchListener
 */
public class SwitchImageView extends AppCompatImageView {
    private SwitchListener listener;

    public interface SwitchListener {
        void onSwitchChanged(boolean status);
    }

    public SwitchImageView(Context context) {
        this(context, null);
    }

    public SwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            // The state flips before the callback, so isSelected already returns the new value.
            setSelected(!isSelected());
            if (listener != null) listener.onSwitchChanged(isSelected());
        });
    }

    public void setSwitchStatus(boolean status) {
        setSelected(status);
    }

    public void setOnSwitcherListener(SwitchListener listener) {
        this.listener = listener;
    }
}
