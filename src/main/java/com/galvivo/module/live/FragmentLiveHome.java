/*
 * A pager page whose whole content comes from the fragment_live_home layout; its only code names
 * that layout.
 */
package com.galvivo.module.live;

import com.dandanaixc.androie.R;
import com.galvivo.views.fragment.PagerItem;

/** 直播“推荐”页：轮播图（config.live.banner）与专题（config.live.topics） */
public class FragmentLiveHome extends PagerItem {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_home;
    }
}
