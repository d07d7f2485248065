/*
 * Base for pages shown by PagerHostFragment, which reads each page's tag to set up and mark its
 * title.
 */
package com.galvivo.views.fragment;

import com.galvivo.base.BaseFragment;

/** PagerHostFragment 里的一页，带它的 PagerTag */
public abstract class PagerItem extends BaseFragment {
    protected PagerTag tag;

    public void setPagerTag(PagerTag tag) {
        this.tag = tag;
    }

    public PagerTag getPagerTag() {
        return tag;
    }
}
