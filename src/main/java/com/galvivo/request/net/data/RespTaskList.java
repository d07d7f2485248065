/*
 * Whole daily task reply parsed as one object: a code plus the task list in data. msg has no
 * getter.
 */
package com.galvivo.request.net.data;

import java.util.List;

/**
 * 每日任务列表的应答
 */
public class RespTaskList {
    private int code;
    private String msg;
    private List<RespTask> data;

    public int getCode() {
        return code;
    }

    public List<RespTask> getData() {
        return data;
    }
}
