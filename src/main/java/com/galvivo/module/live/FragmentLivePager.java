/*
 * A pager page that inflates fragment_live_page and writes the pager tag's name into its channel
 * text view in initData.
 */
package com.galvivo.module.live;

import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.views.fragment.PagerItem;

/** 一个直播频道的页（PagerTag.obj 为频道号） */
public class FragmentLivePager extends PagerItem {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_page;
    }

    @Override
    protected void initData() {
        ((TextView) getRootView().findViewById(R.id.tv_channel)).setText(getPagerTag().name);
    }
}
