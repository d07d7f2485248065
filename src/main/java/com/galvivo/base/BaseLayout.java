/*
 * Base FrameLayout whose three-argument constructor does all the setup, so every constructor path
 * reads attributes, inflates the layout into itself and runs the view hooks in a fixed order.
 */
package com.galvivo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 自定义布局基类：构造时读取属性、把 getLayoutId() 布局加载进自身（布局根为 merge），再调用视图回调
 * （onViewCreated / bindViews / initView，子类按需覆盖其一）
 */
public abstract class BaseLayout extends FrameLayout {

    protected int density;

    public BaseLayout(Context context) {
        this(context, null);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Density is rounded to a whole factor, e.g. 2.75 becomes 3 and 1.5 becomes 2.
        density = Math.round(getResources().getDisplayMetrics().density);
        parseAttributes(attrs);
        // These hooks run inside the super constructor, before subclass field initializers, so
        // overrides must not rely on subclass fields; a layout id of 0 or less skips inflation.
        if (getLayoutId() > 0) {
            LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        }
        onViewCreated(this);
        bindViews(this);
        initView(this);
    }

    public abstract int getLayoutId();

    protected void parseAttributes(AttributeSet attrs) {
    }

    protected void onViewCreated(View view) {
    }

    protected void bindViews(View view) {
    }

    protected void initView(View view) {
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public int getColor(int resId) {
        return getResources().getColor(resId, null);
    }
}
