/*
 * Read-only record for the points center, which Gson fills by field name, with a nested Task type
 * for each entry of the task list.
 */
package com.galvivo.request.net.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分中心的用户信息：头像、名字、积分与任务列表
 */
public class IntegralInfoBean {
    private String image;
    private String name;
    private int integral;
    /**
     * Starts empty, so getTaskList gives an empty list rather than null when the JSON has no
     * taskList key. An explicit null in the JSON still replaces it.
     */
    private List<Task> taskList = new ArrayList<>();

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getIntegral() {
        return integral;
    }

    public List<Task> getTaskList() {
        return taskList;
    }

    public static class Task {
        private int id;
        private String title;
        private String desc;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }
    }
}
