/*
 * A comment or a reply, with nested replies of the same type and an author carrying a nickname, a
 * level and an avatar. The three transient flags hold the local user's like, dislike and report,
 * and serializers that honour transient leave them out. Counts, flags, content and replies have
 * setters so the screen can update a loaded comment in place.
 */
package com.galvivo.request.net.data;

import java.util.List;

/**
 * 一条影片评论（或回复）；liked/disliked/reported 为本机记录的本人操作
 */
public class CommentBean {
    private long commentId;
    private int movieId;
    private String movieKey;
    private int dramaId;
    private String title;
    private int sourceType;
    private String content;
    private long createTime;
    private long userId;
    private int status;
    /**
     * Defaults to true, so a comment counts as approved unless the data sets this field to false.
     */
    private boolean approved = true;
    private int upCount;
    private int downCount;
    private int reportCount;
    private int replyCount;
    /**
     * Because these flags are transient, they start false after loading and must be set locally.
     */
    private transient boolean liked;
    private transient boolean disliked;
    private transient boolean reported;
    /**
     * This can be null, and so can its detail, so reaching the avatar needs a null check at each
     * step.
     */
    private CommentAuthor author;
    /**
     * Replies are CommentBean objects too, so each reply can carry its own replies list and
     * counts.
     */
    private List<CommentBean> replies;

    public static class CommentAuthor {
        private String nickname;
        private int level;
        private AuthorDetail detail;

        public static class AuthorDetail {
            private String avatar;

            public String getAvatar() { return avatar; }
            public void setAvatar(String avatar) { this.avatar = avatar; }
        }

        public String getNickname() { return nickname; }
        public void setNickname(String nickname) { this.nickname = nickname; }
        public int getLevel() { return level; }
        public void setLevel(int level) { this.level = level; }
        public AuthorDetail getDetail() { return detail; }
        public void setDetail(AuthorDetail detail) { this.detail = detail; }
    }

    /**
     * commentId, dramaId, title, sourceType, createTime, userId, status and approved have getters
     * only. Only the other fields can be changed after loading.
     */
    public long getCommentId() { return commentId; }
    public int getMovieId() { return movieId; }
    public void setMovieId(int movieId) { this.movieId = movieId; }
    public String getMovieKey() { return movieKey; }
    public void setMovieKey(String movieKey) { this.movieKey = movieKey; }
    public int getDramaId() { return dramaId; }
    /** 回复时交给后台的评论标识（后台以评论编号作为它的 title） */
    public String getTitle() { return title; }
    public int getSourceType() { return sourceType; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public long getCreateTime() { return createTime; }
    public long getUserId() { return userId; }
    /**
     * status and approved are separate values, and nothing in this class ties one to the other.
     */
    public int getStatus() { return status; }
    public boolean isApproved() { return approved; }
    /**
     * The counts are plain ints with setters, so a local like can move upCount from 12 to 13
     * without reloading.
     */
    public int getUpCount() { return upCount; }
    public void setUpCount(int upCount) { this.upCount = upCount; }
    public int getDownCount() { return downCount; }
    public void setDownCount(int downCount) { this.downCount = downCount; }
    public int getReportCount() { return reportCount; }
    public void setReportCount(int reportCount) { this.reportCount = reportCount; }
    public int getReplyCount() { return replyCount; }
    public void setReplyCount(int replyCount) { this.replyCount = replyCount; }
    public boolean isLiked() { return liked; }
    public void setLiked(boolean liked) { this.liked = liked; }
    public boolean isDisliked() { return disliked; }
    public void setDisliked(boolean disliked) { this.disliked = disliked; }
    public boolean isReported() { return reported; }
    public void setReported(boolean reported) { this.reported = reported; }
    public CommentAuthor getAuthor() { return author; }
    public void setAuthor(CommentAuthor author) { this.author = author; }
    public List<CommentBean> getReplies() { return replies; }
    public void setReplies(List<CommentBean> replies) { this.replies = replies; }
}
