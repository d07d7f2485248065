/*
 * Plain tab page whose title joins two string arguments with a space; arguments must be set, and a
 * missing key shows as null.
 */
package com.galvivo.module;

import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.base.BaseFragment;

/**
 * 插件标签页（最短的页面，显示参数里的插件名与实现类）
 */
public class FragmentPlugin extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_plain;
    }

    @Override
    public void initView() {
        ((TextView) getContentView().findViewById(R.id.tv_title)).setText(getArguments().getString("fragment_plugin_name") + " " + getArguments().getString("fragment_plugin_view_name"));
    }
}
