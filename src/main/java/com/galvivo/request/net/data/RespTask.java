/*
 * Read-only record of one daily task, which Gson fills by field name. There are no setters, so a
 * task's status can only change through a fresh reply.
 */
package com.galvivo.request.net.data;

/**
 * 每日任务（api/task/getMyDailyTaskList.do 的一项）：status 1 为今天已完成，reward 为金币
 */
public class RespTask {
    private int id;
    private int type;
    /**
     * Compare it with 1 to tell whether the task is done today; no other value is interpreted
     * here.
     */
    private int status;
    private String name;
    private int reward;
    private String des;
    private String icon;
    private String tkey;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public int getReward() {
        return reward;
    }

    public String getDes() {
        return des;
    }

    public String getIcon() {
        return icon;
    }

    public String getTkey() {
        return tkey;
    }
}
