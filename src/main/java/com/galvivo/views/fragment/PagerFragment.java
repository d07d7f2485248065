package com.galvivo.views.fragment;

/**
 * 分页容器中的一页
 */
public abstract class PagerFragment extends PagerItem {
}
