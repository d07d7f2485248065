package com.galvivo.views.fragment;

import com.galvivo.base.BaseFragment;

/**
 * 分页容器中的一页
 */
public abstract class PagerFragment extends BaseFragment {
}
