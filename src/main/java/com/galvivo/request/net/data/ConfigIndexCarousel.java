/*
 * Home carousel config: a list of slides, each with a cover image, a title, a description and a
 * link.
 */
package com.galvivo.request.net.data;

import java.util.List;

/**
 * 首页轮播配置
 */
public class ConfigIndexCarousel {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String cover;
        private String title;
        private String des;
        private String link;

        public String getCover() {
            return cover;
        }

        public String getTitle() {
            return title;
        }

        public String getDes() {
            return des;
        }

        public String getLink() {
            return link;
        }
    }
}
