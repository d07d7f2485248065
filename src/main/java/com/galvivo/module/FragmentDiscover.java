/*
 * Plain tab page that shows a title built from a fixed prefix and the tab id; setTabId must be
 * called before initView, or the text ends in null.
 */
package com.galvivo.module;

import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.base.BaseFragment;

/**
 * 发现标签页 f10/f10_2/f10_3/f10_4（最短的页面，显示它的标签）
 */
public class FragmentDiscover extends BaseFragment {
    private String tabId;

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab_plain;
    }

    @Override
    public void initView() {
        ((TextView) getContentView().findViewById(R.id.tv_title)).setText("发现 " + tabId);
    }
}
