package com.galvivo.views.fragment;

/** 普通分页 */
public abstract class PagerFragment extends PagerItem {

    @Override
    public void initData() {
    }
}
