/*
 * Holds one download record as a plain DbFlow model: each private field is one column of the
 * AriaDownloadInfo table, and DownloadInfoAdapter reads and writes it through these getters and
 * setters. The adapter fills id from the database after an insert, and an id of 0 or less marks a
 * record that has not been saved. Text fields may stay null and are stored as SQL NULL.
 */
package app.download;

import com.raizlabs.android.dbflow.structure.BaseModel;

/** 下载数据库表*/
public class DownloadInfo extends BaseModel {

    /**
     * Auto-increment primary key. It stays at the int default of 0 until the adapter writes back
     * the row id after an insert.
     */
    private int id;

    /**
     * Stored as a plain INTEGER column with no range check here.
     */
    private int status;

    /**
     * Used with downSize: progress is downSize against totalSize, so a totalSize of 0 must be
     * handled before dividing.
     */
    private long totalSize;//总大小

    private long downSize;//下载进度

    private String name;

    private String downUrl;

    private String savePath;
    private String saveName;
    private String source;
    private String cover;// 封面
    private String brief;// 简介
    private String info;
    private String json;

    /**
     * Both timestamps are stored as INTEGER and default to 0 when never set.
     */
    private long updateTime;

    private long addTime;

    public long getAddTime() {
        return addTime;
    }

    public String getBrief() {
        return brief;
    }

    public long getDownSize() {
        return downSize;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getInfo() {
        return info;
    }

    public String getJson() {
        return json;
    }

    public String getSaveName() {
        return saveName;
    }

    public String getCover() {
        return cover;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSavePath() {
        return savePath;
    }

    public String getSource() {
        return source;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setDownSize(long downSize) {
        this.downSize = downSize;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setSaveName(String saveName) {
        this.saveName = saveName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
