package com.galvivo.request.net.data;

/**
 * 首页分类配置
 */
public class ConfigCateList {

    public static class CateBean {
        private boolean showRating = true;
        private boolean showRemarks = true;
        private boolean showYear = true;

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
