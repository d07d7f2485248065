package com.galvivo.views.fragment;

/** 分页的标签：标题与附带对象（分类号、搜索入口…） */
public class PagerTag {
    public String name;
    public Object obj;

    public PagerTag(String name, Object obj) {
        this.name = name;
        this.obj = obj;
    }
}
