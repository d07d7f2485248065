/*
 * Immutable event holding a banner position, read through getPosition.
 */
package events;

/**
 * 首页横幅切换到 position
 */
public class BannerSwitchEvent {
    private final int position;

    public BannerSwitchEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
