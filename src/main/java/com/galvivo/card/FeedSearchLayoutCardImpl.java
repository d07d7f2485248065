/*
 * A search bar that opens the search screen on any click and recolors its hint text for the
 * colorful header. It also stores a category id that callers can read back.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.module.search.ActivitySearch;

/**
 * 首页顶部的搜索栏：点击打开搜索；彩色头部时文字为白色；记着当前分类
 */
public class FeedSearchLayoutCardImpl extends LinearLayout {
    private int typeId1;

    public FeedSearchLayoutCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> ActivitySearch.start(getContext()));
    }

    public void setColorfulMode(boolean colorful, boolean enableThemeColor) {
        // The hint view is looked up on every call, so this works only after a child with
        // tv_search_hint has been inflated into the layout.
        TextView hint = findViewById(R.id.tv_search_hint);
        hint.setTextColor(getResources().getColor(colorful ? R.color.home_tab_colorful_select : R.color.home_tab_unselect));
    }

    public void setTypeId1(int typeId1) {
        this.typeId1 = typeId1;
    }

    public int getTypeId1() {
        return typeId1;
    }
}
