/*
 * Serializable settings and ad list for one ad slot. AdPresenter filters groups by their items and
 * copies adKey and adPosition into each item before binding.
 */
package admodel;

import com.galvivo.adv.model.AdvItemModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个广告位的广告配置：配置 key、出现位置、尺寸（dp）、漂浮位置（父布局空余处的百分比）、是否可关闭、广告列表
 */
public class AdGroup implements Serializable {
    private String adKey;
    private int adPosition;
    /**
     * Width and height are in dp. Only width has a setter here; the other layout values are
     * read-only.
     */
    private int width;
    private int height;
    private int positionX;
    private int positionY;
    private boolean showClose;
    /**
     * Starts as an empty list, so a fresh group has no items and AdPresenter skips it.
     */
    private List<AdvItemModel> items = new ArrayList<>();
    private String configKey;

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public int getAdPosition() {
        return adPosition;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    public boolean isShowClose() {
        return showClose;
    }

    public List<AdvItemModel> getItems() {
        return items;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }
}
