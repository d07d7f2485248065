package com.galvivo.views.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * 分页标题：加载 getLayoutId() 布局，显示 PagerTag
 */
public abstract class PagerTitleView extends FrameLayout {
    protected PagerTag pagerTag;

    public PagerTitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void onSetPagerTag(PagerTag pagerTag) {
    }

    public void setPagerTag(PagerTag pagerTag) {
        this.pagerTag = pagerTag;
        onSetPagerTag(pagerTag);
    }

    public PagerTag getPagerTag() {
        return pagerTag;
    }

    public void onPageSelected(Boolean selected, PagerTag tag) {
    }

    /** 选中程度 f（0 选中，1 未选中） */
    public void onScrolling(float f) {
    }

    /** 标题占宽度的比例，0 为按内容 */
    public float getMeasureWidthPercent() {
        return 0f;
    }

    /** 按 ratio（0..1）从 from 过渡到 to 的颜色 */
    public static int mixColors(int from, int to, float ratio) {
        int r = (int) (((from >> 16) & 0xff) * (1 - ratio) + ((to >> 16) & 0xff) * ratio);
        int g = (int) (((from >> 8) & 0xff) * (1 - ratio) + ((to >> 8) & 0xff) * ratio);
        int b = (int) ((from & 0xff) * (1 - ratio) + (to & 0xff) * ratio);
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }
}
