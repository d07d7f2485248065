/*
 * Shows the plain tab layout, fragment_tab_plain, with only its title text set to a fixed label.
 */
package com.galvivo.module.rank;

import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.base.BaseFragment;

/**
 * 排行标签页（最短的页面）
 */
public class FragmentRankPagerHost extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_plain;
    }

    @Override
    public void initView() {
        ((TextView) getContentView().findViewById(R.id.tv_title)).setText("排行榜");
    }
}
