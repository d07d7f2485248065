package com.galvivo.module.home;

/** 首页分类页的类型 */
public class HomePageData {
    /** 普通页（不是影片分类，搜索页不为它建结果页） */
    public static final int PAGE_TYPE_NORMAL = 0;
}
