/*
 * Plain horizontal scroller for page titles; TitleIndicatorHelper reads its first child as the
 * title row.
 */
package com.galvivo.views.fragment;

import android.content.Context;
import android.widget.HorizontalScrollView;

/** 分页标题的横向滚动条 */
public class PagerTitleScroller extends HorizontalScrollView {

    public PagerTitleScroller(Context context) {
        super(context);
    }
}
