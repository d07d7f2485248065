package com.galvivo.views.fragment;

/**
 * 分页的标签：名称、位置与附带数据
 */
public class PagerTag {
    public String name;
    public int position;
    public Object obj;

    public PagerTag(String name, Object obj) {
        this.name = name;
        this.obj = obj;
    }

    public PagerTag(String name, int position, Object obj) {
        this(name, obj);
        this.position = position;
    }
}
