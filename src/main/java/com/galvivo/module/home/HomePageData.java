/*
 * A plain holder for one home-page tab. The page type and category id are set at construction,
 * while data and colorfulHeader are public fields for callers to set.
 */
package com.galvivo.module.home;

import android.graphics.drawable.Drawable;

/**
 * 首页一页的数据：页面类型、分类编号、分类配置与彩色头图
 */
public class HomePageData {
    /** 普通页（不是影片分类，搜索页不为它建结果页） */
    public static final int PAGE_TYPE_NORMAL = 0;
    /**
     * Shares the value 0 with PAGE_TYPE_NORMAL, so a check against either constant matches the
     * same pages.
     */
    public static final int PAGE_TYPE_TAG = 0;
    public static final int PAGE_TYPE_CATEGORY = 1;

    public int pageType;
    public int typeId;
    public Object data;
    public Drawable colorfulHeader;

    public HomePageData(int pageType, int typeId) {
        this.pageType = pageType;
        this.typeId = typeId;
    }
}
