package com.galvivo.danmu.model;

import java.util.ArrayList;

/** 远程配置 app.config.danmu：弹幕可选颜色（#rrggbb） */
public class DanmuNetConfig {
    private ArrayList<String> colorList;

    public ArrayList<String> getColorList() {
        return colorList;
    }
}
