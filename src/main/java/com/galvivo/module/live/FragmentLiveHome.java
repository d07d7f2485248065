package com.galvivo.module.live;

import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.views.fragment.PagerItem;

/** 直播“推荐”页 */
public class FragmentLiveHome extends PagerItem {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_page;
    }

    @Override
    protected void initData() {
        ((TextView) getRootView().findViewById(R.id.tv_channel)).setText(getPagerTag().name);
    }
}
