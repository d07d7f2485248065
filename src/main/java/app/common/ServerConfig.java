package app.common;

/**
 * 服务器地址配置：房间长连接（CIM）的地址，只用 host 与 port
 */
public class ServerConfig {
    public static String socketUrl = "";
}
