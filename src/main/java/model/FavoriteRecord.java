/*
 * Immutable local follow-list entry pairing a film id with the play path of the remembered
 * episode.
 */
package model;

/**
 * 本地追剧记录：影片号与记下的一集的播放地址
 */
public class FavoriteRecord {
    public final int dramaId;
    public final String videoPath;

    public FavoriteRecord(int dramaId, String videoPath) {
        this.dramaId = dramaId;
        this.videoPath = videoPath;
    }
}
