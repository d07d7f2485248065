package com.galvivo.views.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * 分页标题：加载 getLayoutId() 后调用 initView()；onScrolling(1) 为选中，0 为未选中
 */
public abstract class PagerTitleView extends FrameLayout {
    protected PagerTag pagerTag;
    private float progress;

    public PagerTitleView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    public void onPageSelected(Boolean selected, PagerTag tag) {
    }

    public void updateStatus() {
    }

    public void onScrolling(float progress) {
        this.progress = progress;
    }

    public float getMeasureWidthPercent() {
        return progress;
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

    /** ratio 为 from 的占比 */
    public static int mixColors(int from, int to, float ratio) {
        float r = 1 - ratio;
        return Color.argb((int) (Color.alpha(from) * ratio + Color.alpha(to) * r),
                (int) (Color.red(from) * ratio + Color.red(to) * r),
                (int) (Color.green(from) * ratio + Color.green(to) * r),
                (int) (Color.blue(from) * ratio + Color.blue(to) * r));
    }
}
