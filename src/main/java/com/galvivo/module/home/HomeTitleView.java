/*
 * Tab title for the home pager that scales its text and blends between the unselected and selected
 * colors as the pager reports scroll progress. onScrolling drives both size and color, and
 * updateStatus picks a color from the current scale. setSelectColor swaps the color pair and
 * reapplies the last progress, so the change shows at once.
 */
package com.galvivo.module.home;

import com.dandanaixc.androie.R;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import app.helper.AppContext;

import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

public class HomeTitleView extends PagerTitleView {
    public PagerTag mPagerTag;
    public boolean colorfulMode;
    private boolean mLastItemFlag = false;
    private TitleViewHolder mViewHolder;
    private int mSelectColor;
    private int mUnselectColor;
    /**
     * Last progress seen; it starts at 1, so a title recolored before any scrolling is drawn at
     * full scale.
     */
    private float mProgress = 1;

    static class TitleViewHolder {
        TextView titleText;

        TitleViewHolder(View rootView) {
            titleText = rootView.findViewById(com.dandanaixc.androie.R.id.tv_title);
        }
    }

    @Override
    protected int getLayoutId() {
        return com.dandanaixc.androie.R.layout.channel_tab_item;
    }

    public HomeTitleView(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        mViewHolder = new TitleViewHolder(this);
        mSelectColor = AppContext.getColor(R.color.home_title_selected);
        mUnselectColor = AppContext.getColor(R.color.home_title_normal);
    }

    public void setLastItemFlag(boolean isLast) {
        mLastItemFlag = isLast;
    }

    @Override
    public void onPageSelected(Boolean selected, PagerTag tag) {
        mViewHolder.titleText.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    /**
     * A scale above 1 counts as selected, so the color chosen here depends on the scale set by
     * onScrolling.
     */
    @Override
    public void updateStatus() {
        super.updateStatus();
        if (mViewHolder.titleText.getScaleX() > 1) {
            mViewHolder.titleText.setTextColor(mSelectColor);
        } else {
            mViewHolder.titleText.setTextColor(mUnselectColor);
        }
    }

    /**
     * Scale grows linearly from 1 at progress 0 to 1.25 at progress 1; for example, 0.4 gives 1.1.
     * The color blend receives 1 - progress as its ratio.
     */
    @Override
    public void onScrolling(float progress) {
        mProgress = progress;
        float scale = 1 + 0.25f * progress;
        mViewHolder.titleText.setScaleX(scale);
        mViewHolder.titleText.setScaleY(scale);
        mViewHolder.titleText.setTextColor(PagerTitleView.mixColors(mUnselectColor, mSelectColor, 1 - progress));
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        mPagerTag = pagerTag;
        mViewHolder.titleText.setText(pagerTag.name);
    }

    public void setSelectColor(int selectColor, int unSelectColor) {
        mSelectColor = selectColor;
        mUnselectColor = unSelectColor;
        onScrolling(mProgress);
    }
}
