/*
 * Gson fills the field from the key integral, and getPoints returns it.
 */
package com.galvivo.request.net.data;

/** 积分信息（积分账户的 integral） */
public class PointsInfo {
    private int integral;

    public int getPoints() {
        return integral;
    }
}
