/*
 * Free-preview tip ad presenter that only supplies its config key.
 */
package adpresenter;

/**
 * 播放器试看提示里的广告
 */
public class PlayTipPresenter extends AdPresenter {

    @Override
    protected String getConfigKey() {
        return "config.ad.player.free";
    }
}
