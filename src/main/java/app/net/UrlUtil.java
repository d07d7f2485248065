package app.net;

/**
 * 接口地址与返回码
 */
public class UrlUtil {
    public static boolean isSuccessCode(int code) {
        return code == 200;
    }
}
