/*
 * Data holder for a download task: id, url, title, state and an optional related JSON string. The
 * three-argument constructor leaves state at 0 and json null, and setState is the only mutator.
 */
package app.task;

/**
 * 迅雷下载任务信息（状态 2 为已完成）
 */
public class TaskInfo {
    private String taskId;
    private int state;
    private String title;
    private String url;
    private String json;

    public TaskInfo() {
    }

    public TaskInfo(String taskId, String url, String title) {
        this.taskId = taskId;
        this.url = url;
        this.title = title;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /** 关联影片的 JSON（没有时为空） */
    public String getJson() {
        return json;
    }
}
