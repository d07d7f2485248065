/*
 * Holds a page tab's title, its position and an attached object; the two-argument constructor sets
 * position to 0.
 */
package com.galvivo.views.fragment;

/** 分页的标签：标题、位置与附带对象（分类号、搜索入口…） */
public class PagerTag {
    public String name;
    public int position;
    public Object obj;

    public PagerTag(String name, Object obj) {
        this(name, 0, obj);
    }

    public PagerTag(String name, int position, Object obj) {
        this.name = name;
        this.position = position;
        this.obj = obj;
    }
}
