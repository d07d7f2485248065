package com.galvivo.views.widgets.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import listener.DrawerStateListener;

/**
 * 底部操作栏（编辑模式的全选/删除）：open 显示，close 隐藏，并通知监听
 */
public class DrawerView extends LinearLayout {

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void open(DrawerStateListener listener) {
        setVisibility(VISIBLE);
        if (listener != null) listener.onOpened(this);
    }

    public void close(DrawerStateListener listener) {
        setVisibility(GONE);
        if (listener != null) listener.onClosed(this);
    }
}
