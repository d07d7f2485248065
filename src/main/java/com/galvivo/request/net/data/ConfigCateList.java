/*
 * Home category config, deserialized as a list of CateBean with one entry per tab. Each entry has
 * a mode, a type id, a theme switch, header colours, a cover alignment and three display switches.
 */
package com.galvivo.request.net.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页分类配置
 */
public class ConfigCateList extends java.util.ArrayList<ConfigCateList.CateBean> {

    public static class CateBean {
        private int id;
        private String name;
        /** 1 = 分类页，其他 = 标签页 */
        private int mode;
        private int typeId;
        /**
         * Defaults to 1, so enable() is true unless the data sets another status.
         */
        private int status = 1;
        private boolean themeColor;
        /** 横幅各页的头部颜色（#RRGGBB） */
        private List<String> headerColors;
        private String coverAlignment;
        /**
         * These three default to true, so rating, remarks and year all show unless the data turns
         * them off.
         */
        private boolean showRating = true;
        private boolean showRemarks = true;
        private boolean showYear = true;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getMode() {
            return mode;
        }

        public int getTypeId() {
            return typeId;
        }

        /**
         * Only a status of exactly 1 counts as enabled. A status of 0, 2 or any other value does
         * not.
         */
        public boolean enable() {
            return status == 1;
        }

        public boolean enableThemeColor() {
            return themeColor;
        }

        public List<String> getHeaderColors() {
            return headerColors;
        }

        public String getCoverAlignment() {
            return coverAlignment;
        }

        public boolean showRating() {
            return showRating;
        }

        public boolean showRemarks() {
            return showRemarks;
        }

        public boolean showYear() {
            return showYear;
        }
    }
}
