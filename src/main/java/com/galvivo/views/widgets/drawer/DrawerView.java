package com.galvivo.views.widgets.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import x7.DrawerListener;

/**
 * 底部操作栏（编辑模式的全选/删除）
 */
public class DrawerView extends LinearLayout {
    private final List<DrawerListener> listeners = new ArrayList<>();

    public DrawerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public void removeDrawerListener(DrawerListener listener) {
        listeners.remove(listener);
    }
}
