/*
 * Plain record whose fields Gson writes and reads. getKey returns the url. formatSize keeps
 * dividing by 1024 until the value is under 1024 or the unit reaches TB, so 1536 gives "1.50KB"
 * and any negative size gives "0B".
 */
package com.arialyy.aria.core.download;

import com.arialyy.aria.core.inf.IEntity;

import java.util.Locale;

/** Part of the small working replacement for the Aria downloader (written from its callers): one download task's record, kept in the persisted task list. */
public class DownloadEntity implements IEntity {
    private long id;
    private String url;
    private String filePath;
    private String fileName;
    private String str;
    private int state = STATE_WAIT;
    private long fileSize = -1;
    private long currentProgress;
    private int percent;
    private long speed;
    private long completeTime;
    private long createTime;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getKey() { return url; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public String getFileName() { return fileName; }
    public void setFileName(String fileName) { this.fileName = fileName; }
    /** The extend field set with {@code setExtendField}. */
    public String getStr() { return str; }
    public void setStr(String str) { this.str = str; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public long getFileSize() { return fileSize; }
    public void setFileSize(long fileSize) { this.fileSize = fileSize; }
    public long getCurrentProgress() { return currentProgress; }
    public void setCurrentProgress(long currentProgress) { this.currentProgress = currentProgress; }
    public int getPercent() { return percent; }
    public void setPercent(int percent) { this.percent = percent; }
    /** Bytes per second while running. */
    public long getSpeed() { return speed; }
    public void setSpeed(long speed) { this.speed = speed; }
    public long getCompleteTime() { return completeTime; }
    public void setCompleteTime(long completeTime) { this.completeTime = completeTime; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public boolean isComplete() { return state == STATE_COMPLETE; }
    public String getConvertFileSize() { return formatSize(fileSize); }
    public String getConvertSpeed() { return formatSize(speed) + "/s"; }

    public static String formatSize(long size) {
        if (size < 0) return "0B";
        if (size < 1024) return size + "B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
