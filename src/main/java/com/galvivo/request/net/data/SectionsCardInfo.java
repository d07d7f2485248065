/*
 * Holds one home-page section as Gson parses it, and serves its dramas in rotating batches for the
 * change-batch action.
 */
package com.galvivo.request.net.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的一个栏目：名称、卡片样式（cardStyle 1-7）、行数、"更多"文字与箭头、栏目里的影片
 */
public class SectionsCardInfo implements java.io.Serializable {
    private String sectionName;
    private int cardStyle;
    private int maxRow;
    private String moreText;
    private boolean showArrow;
    private List<DramaBean> vodList;

    public String getSectionName() {
        return sectionName;
    }

    public int getCardStyle() {
        return cardStyle;
    }

    public int getMaxRow() {
        return maxRow;
    }

    public String getMoreText() {
        return moreText;
    }

    public boolean showArrow() {
        return showArrow;
    }

    public List<DramaBean> getVodList() {
        return vodList;
    }

    /** 第 page 批（从 1 起）的 limit 部；"换一批"轮着取，到尾再从头接上 */
    public ArrayList<DramaBean> getMovieList(int limit, int page) {
        ArrayList<DramaBean> list = new ArrayList<>();
        // A null or empty list gives an empty batch, never null.
        if (vodList == null || vodList.isEmpty()) return list;
        int count = Math.min(limit, vodList.size());
        // For example, with 10 dramas, limit 4 and page 3, count is 4 and start is (2*4)%10 = 8,
        // so the batch is indices 8, 9, 0, 1. The long cast keeps a large page from overflowing
        // int before the modulo.
        int start = (int) ((long) (page - 1) * count % vodList.size());
        for (int i = 0; i < count; i++) {
            list.add(vodList.get((start + i) % vodList.size()));
        }
        return list;
    }
}
