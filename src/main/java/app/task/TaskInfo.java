package app.task;

/**
 * 迅雷下载任务信息（状态 2 为已完成）
 */
public class TaskInfo {
    private String taskId;
    private int state;

    public String getTaskId() {
        return taskId;
    }

    public int getState() {
        return state;
    }
}
