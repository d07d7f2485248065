/*
 * Shared holder of the player tip text read from remote config.
 */
package com.galvivo.request.net.data;

/**
 * 播放器免费时长提示：远程配置 app.config.player.tips 的文字
 */
public class TipsManager {
    private static final TipsManager instance = new TipsManager();
    private String message;

    public static TipsManager getInstance() {
        return instance;
    }

    /**
     * Call this before getMessage. Until then message is null; afterwards it is the config value
     * or an empty string.
     */
    public void init() {
        message = r4.ConfigManager.getInstance().getString("app.config.player.tips", "");
    }

    public String getMessage() {
        return message;
    }
}
