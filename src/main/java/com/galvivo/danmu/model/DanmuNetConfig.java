/*
 * Read-only holder for the remote danmu color list and play-source list; each getter returns the
 * stored list itself.
 */
package com.galvivo.danmu.model;

import java.util.ArrayList;

/** 远程配置 app.config.danmu：弹幕可选颜色（#rrggbb） */
public class DanmuNetConfig {
    private ArrayList<String> colorList;
    /** 有弹幕的播放源 */
    private ArrayList<String> playGroup;

    public ArrayList<String> getColorList() {
        return colorList;
    }

    public ArrayList<String> getPlayGroup() {
        return playGroup;
    }
}
