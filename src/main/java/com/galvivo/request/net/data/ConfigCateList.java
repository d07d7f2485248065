package com.galvivo.request.net.data;

/**
 * 首页分类配置
 */
public class ConfigCateList extends java.util.ArrayList<ConfigCateList.CateBean> {

    public static class CateBean {
        private boolean showRating = true;
        private boolean showRemarks = true;
        private boolean showYear = true;
        private String name;
        private int typeId;
        private int mode;
        private String coverAlignment;

        public String getName() {
            return name;
        }

        public int getTypeId() {
            return typeId;
        }

        public int getMode() {
            return mode;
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
