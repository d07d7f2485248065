/*
 * Public fields, which Gson fills directly; there are no getters.
 */
package com.galvivo.request.net.data;

/**
 * 主题中心的一个主题：url 为皮肤包（zip）地址，为空表示默认皮肤；color 为预览色
 */
public class ThemeBean {

    public int id;

    public String name;

    public String color;

    public String url;
}
