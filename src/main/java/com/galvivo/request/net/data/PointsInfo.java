package com.galvivo.request.net.data;

/** 积分信息 */
public class PointsInfo {
    private int points;

    public int getPoints() {
        return points;
    }
}
