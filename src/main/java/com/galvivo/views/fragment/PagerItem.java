package com.galvivo.views.fragment;

import com.galvivo.base.BaseFragment;

/**
 * 分页宿主中的一页
 */
public abstract class PagerItem extends BaseFragment {
    protected PagerTag pagerTag;

    public void setPagerTag(PagerTag pagerTag) {
        this.pagerTag = pagerTag;
    }

    public PagerTag getPagerTag() {
        return pagerTag;
    }
}
