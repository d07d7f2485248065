/*
 * Plain tab page that inflates the shared plain layout and sets a fixed title.
 */
package com.galvivo.module;

import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.base.BaseFragment;

/**
 * 星球标签页（最短的页面）
 */
public class FragmentPlanet extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_plain;
    }

    @Override
    public void initView() {
        ((TextView) getContentView().findViewById(R.id.tv_title)).setText("星球");
    }
}
