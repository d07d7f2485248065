/*
 * Pause-screen ad presenter that only supplies the player pause config key.
 */
package adpresenter;

/**
 * 播放器暂停广告：有广告时视图才允许在暂停时显示（setViewVisible）
 */
public class PauseViewPresenter extends AdPresenter {

    @Override
    protected String getConfigKey() {
        return "config.ad.player.pause";
    }
}
