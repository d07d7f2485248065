/*
 * A pager tab title that inflates channel_tab_item, shows the tag's name, and bolds the text while
 * its page is selected.
 */
package com.galvivo.module.live;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleView;

/** 直播频道标题 */
public class LiveTitleView extends PagerTitleView {
    private TextView titleText;

    public LiveTitleView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.channel_tab_item;
    }

    @Override
    protected void initView() {
        // onSetPagerTag and onPageSelected both write to titleText, so they rely on initView
        // having run first.
        titleText = findViewById(R.id.tv_title);
    }

    @Override
    protected void onSetPagerTag(PagerTag pagerTag) {
        titleText.setText(pagerTag.name);
    }

    @Override
    public void onPageSelected(Boolean selected, PagerTag tag) {
        // selected is a boxed Boolean, so a null value throws here when it is unboxed.
        titleText.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
