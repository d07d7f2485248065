/*
 * Immutable event whose all flag is set once at construction.
 */
package events;

/** 关闭详情面板 */
public class CloseEvent {
    public final boolean all;

    public CloseEvent(boolean all) {
        this.all = all;
    }
}
