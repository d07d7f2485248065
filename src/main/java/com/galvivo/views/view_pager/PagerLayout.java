/*
 * Base for a single page: the constructor inflates getLayoutId() into this frame and passes the
 * inflated root to bindViews. Both run from the superclass constructor, so subclass fields set in
 * their declarations or in their own constructors are not yet assigned at that point.
 */
package com.galvivo.views.view_pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 分页中的一页：加载 getLayoutId() 布局后交给 bindViews
 */
public abstract class PagerLayout extends FrameLayout {
    public PagerLayout(Context context) {
        this(context, null);
    }

    public PagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews(LayoutInflater.from(context).inflate(getLayoutId(), this, true));
    }

    public abstract int getLayoutId();

    protected abstract void bindViews(View view);
}
