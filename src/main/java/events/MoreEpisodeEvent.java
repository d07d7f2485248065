/*
 * Immutable event with a single show-or-hide flag.
 */
package events;

/** 显示/收起“更多剧集”抽屉 */
public class MoreEpisodeEvent {
    public final boolean show;

    public MoreEpisodeEvent(boolean show) {
        this.show = show;
    }
}
