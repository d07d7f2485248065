/*
 * Holds one filter row: a title, parallel arrays of option names and values, and the selected
 * value.
 */
package com.galvivo.views.filter;

/**
 * 一行筛选项：标题、选项（名称与参数值成对）与已选的值（"" 为全部）
 */
public class FilterItem {
    public String title;
    public String[] names;
    public String[] values;
    public String selected = "";

    /** pairs 为 名称, 值, 名称, 值 ... */
    public FilterItem(String title, String... pairs) {
        this.title = title;
        // An odd trailing entry is dropped. For example, ("Type", "Movie", "1", "Show", "2") gives
        // names Movie and Show and values 1 and 2.
        names = new String[pairs.length / 2];
        values = new String[pairs.length / 2];
        for (int i = 0; i < names.length; i++) {
            names[i] = pairs[i * 2];
            values[i] = pairs[i * 2 + 1];
        }
    }
}
