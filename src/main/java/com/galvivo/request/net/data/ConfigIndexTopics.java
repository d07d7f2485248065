/*
 * Topic list for the live home page, where each topic has a title and an open switch.
 */
package com.galvivo.request.net.data;

import java.util.List;

/** 直播首页的专题配置（如 config.live.topics） */
public class ConfigIndexTopics {
    private List<TopicListBean> topicList;

    public List<TopicListBean> getTopicList() {
        return topicList;
    }

    public static class TopicListBean {
        private String title;
        /**
         * Defaults to false, so a topic is closed unless the data sets it open.
         */
        private boolean open;

        public String getTitle() {
            return title;
        }

        public boolean isOpen() {
            return open;
        }
    }
}
