/*
 * Bottom bar that is shown and hidden through its visibility. open and show make it visible;
 * close, hide and reset make it gone. getState reports UP when visible and DOWN otherwise. open
 * and close notify their listener after changing visibility, hide notifies its callback after
 * hiding, and show and reset notify nobody.
 */
package com.galvivo.views.widgets.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import drawer.DrawerCallback;
import listener.DrawerStateListener;
import x7.DrawerListener;

/**
 * 底部操作栏（编辑模式的全选/删除）：open 显示，close 隐藏，并通知监听
 */
public class DrawerView extends LinearLayout {
    public enum STATE {UP, DOWN}

    private final List<DrawerListener> listeners = new ArrayList<>();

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

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public void removeDrawerListener(DrawerListener listener) {
        listeners.remove(listener);
    }

    public STATE getState() {
        // Only VISIBLE counts as UP; INVISIBLE and GONE both read as DOWN.
        return getVisibility() == VISIBLE ? STATE.UP : STATE.DOWN;
    }

    public void show(DrawerCallback callback) {
        setVisibility(VISIBLE);
    }

    public void hide(DrawerCallback callback) {
        setVisibility(GONE);
        if (callback != null) callback.onHidden(this);
    }

    /** 收起，不回调 */
    public void reset() {
        setVisibility(GONE);
    }
}
