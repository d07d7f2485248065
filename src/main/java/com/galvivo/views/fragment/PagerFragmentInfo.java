/*
 * Pairs a page's Fragment class with its tag; PagerHostFragmentN creates the page from the class
 * and reads the tag.
 */
package com.galvivo.views.fragment;

/**
 * 分页宿主的一页：页面 Fragment 类与其标签
 */
public class PagerFragmentInfo {
    public Class fragmentClass;
    public PagerTag pagerTag;

    public PagerFragmentInfo(Class fragmentClass) {
        this.fragmentClass = fragmentClass;
    }
}
