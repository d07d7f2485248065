/*
 * Base tab title view whose subclass supplies the layout and the hooks. The constructor inflates
 * getLayoutId into this view and then calls initView, and both run before the subclass field
 * initialisers have run. setPageSelected stores the flag and calls onPageSelected. It then calls
 * onScrolling with 1 or 0, and that stored progress is what getMeasureWidthPercent returns.
 */
package com.galvivo.views.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * 分页标题：加载 getLayoutId() 布局，PagerHostFragment 设置标签与选中状态；onScrolling(1) 为选中，0 为未选中
 */
public abstract class PagerTitleView extends FrameLayout {
    private boolean selected;
    protected PagerTag pagerTag;
    private float progress;

    public PagerTitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void onSetPagerTag(PagerTag pagerTag);

    public void setPagerTag(PagerTag pagerTag) {
        this.pagerTag = pagerTag;
        onSetPagerTag(pagerTag);
    }

    public PagerTag getPagerTag() {
        return pagerTag;
    }

    public void onPageSelected(Boolean selected, PagerTag tag) {
    }

    public void setPageSelected(boolean selected, PagerTag tag) {
        this.selected = selected;
        onPageSelected(selected, tag);
        onScrolling(selected ? 1 : 0);
        updateStatus();
    }

    public void updateStatus() {
    }

    public void onScrolling(float progress) {
        this.progress = progress;
    }

    public float getMeasureWidthPercent() {
        return progress;
    }

    /**
     * Channel-wise ARGB blend: ratio weights from and 1 - ratio weights to. Example: white to
     * opaque black at 0.5 gives alpha 255 and (int) 127.5 = 127 for each color channel.
     */
    public static int mixColors(int from, int to, float ratio) {
        float inverse = 1 - ratio;
        int a = (int) (((from >>> 24) & 0xff) * ratio + ((to >>> 24) & 0xff) * inverse);
        int r = (int) (((from >> 16) & 0xff) * ratio + ((to >> 16) & 0xff) * inverse);
        int g = (int) (((from >> 8) & 0xff) * ratio + ((to >> 8) & 0xff) * inverse);
        int b = (int) ((from & 0xff) * ratio + (to & 0xff) * inverse);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
