/*
 * Read-only row of the points history, which Gson fills by field name.
 */
package com.galvivo.request.net.data;

/**
 * 积分明细的一行：type 1 收入、2 支出；createTime 为秒
 */
public class IntegralDetailsBean {
    private int type;
    private int amount;
    private String title;
    /**
     * Multiply by 1000 before passing it to anything that takes milliseconds.
     */
    private long createTime;

    public int getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public String getTitle() {
        return title;
    }

    public long getCreateTime() {
        return createTime;
    }
}
