package app.helper;

/**
 * 应用级配置
 */
public class AppConfig {
    public static String channel;
    public static String fileProviderAuthority;
    public static boolean umengEnabled;
    public static long buildCode;
}
