/*
 * Read-only record of one item that can be bought with points, which Gson fills by field name.
 */
package com.galvivo.request.net.data;

/**
 * 积分商品：id、所需积分 award、标题与说明
 */
public class IntegralGoodsBean {
    private int id;
    private int award;
    private String title;
    private String desc;

    public int getId() {
        return id;
    }

    public int getAward() {
        return award;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
