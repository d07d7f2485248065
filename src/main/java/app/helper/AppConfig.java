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
}
