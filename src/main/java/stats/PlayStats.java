/*
 * Singleton that holds the drama id and the source names last set by the player. The skip-tail
 * duration is read from preferences on every call, so a changed setting applies immediately.
 */
package stats;

import app.helper.PrefsHelper;

/** 当前播放的影片与播放源；跳过片尾的时长（毫秒，设置项 skip_tail_time，0 为不跳过） */
public class PlayStats {
    private static final PlayStats instance = new PlayStats();
    private String dramaId;
    private String sourceCn;
    private String source;

    public static PlayStats getInstance() {
        return instance;
    }

    public int getSkipTailTime() {
        return PrefsHelper.getInstance().getInt("skip_tail_time", 0);
    }

    public void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }

    public void setSource(String sourceCn, String source) {
        this.sourceCn = sourceCn;
        this.source = source;
    }
}
