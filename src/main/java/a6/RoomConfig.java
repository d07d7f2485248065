/*
 * Immutable header data for a chat room, set once in the constructor and read through getters;
 * ChatView.setConfig takes it.
 */
package a6;

/**
 * 聊天室头部的信息：标题、副标题、封面、头像与直播状态（0 为已结束）
 */
public class RoomConfig {
    private final String title;
    private final String subtitle;
    private final String coverUrl;
    private final String avatarUrl;
    /**
     * A plain int; only 0 is given a meaning in the class comment, and nothing here checks the
     * range.
     */
    private final int status;

    public RoomConfig(String title, String subtitle, String coverUrl, String avatarUrl, int status) {
        this.title = title;
        this.subtitle = subtitle;
        this.coverUrl = coverUrl;
        this.avatarUrl = avatarUrl;
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getStatus() {
        return status;
    }
}
