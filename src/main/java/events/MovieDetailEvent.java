/*
 * Immutable event with a single show-or-hide flag.
 */
package events;

/** 显示/收起影片简介抽屉 */
public class MovieDetailEvent {
    public final boolean show;

    public MovieDetailEvent(boolean show) {
        this.show = show;
    }
}
