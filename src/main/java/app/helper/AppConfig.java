/*
 * Mixes static app-wide settings with per-instance comment and danmu switches loaded from remote
 * config.
 */
package app.helper;

/**
 * 应用级配置
 */
public class AppConfig {
    public static String channel;
    public static String fileProviderAuthority;
    public static boolean umengEnabled;
    public static long buildCode;
    /** 当前版本（与清单一致），自更新用来和服务端版本比较 */
    public static long VERSION_CODE = 100;
    public static String VERSION_NAME = "1.0.0";

    /** 评论与弹幕的开关（远程配置 app.config.comment，缺省为开）：发送间隔秒数、是否显示未审核的评论 */
    private int commentInterval;
    private boolean danmuEnabled = true;
    private boolean commentEnabled = true;
    private boolean showAll;

    public static AppConfig getInstance() {
        // A fresh instance carrying the field defaults (comments and danmu on, interval 0, showAll
        // off) is passed as the third argument. A new lookup runs on every call.
        return r4.ConfigManager.getInstance().getConfig("app.config.comment", AppConfig.class, new AppConfig());
    }

    public int getCommentInterval() {
        return commentInterval;
    }

    public boolean isDanmuEnabled() {
        return danmuEnabled;
    }

    public boolean isCommentEnabled() {
        return commentEnabled;
    }

    public boolean isShowAll() {
        return showAll;
    }
}
