/*
 * Thin launcher that opens the horizontal player page for a url or hands a url to the download
 * manager activity. prepare returns the same instance so calls can be chained.
 */
package app.player;

import android.content.Context;

import com.galvivo.module.download.aria.ActivityDownloadAria;
import com.galvivo.module.player.HorizontalPlayerActivity;

/**
 * 自带播放器的入口：播放交给播放页，下载交给下载管理
 */
public class PlayerController {
    private final Context context;

    public PlayerController(Context context) {
        this.context = context;
    }

    public PlayerController prepare() {
        return this;
    }

    public void play(String url) {
        HorizontalPlayerActivity.start(context, url, "");
    }

    public void download(String url, String key, String title, Object drama, Object video) {
        ActivityDownloadAria.ActivityDownloadAriaLauncher.startWithUrl(context, url);
    }
}
