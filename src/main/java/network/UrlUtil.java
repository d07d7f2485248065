/*
 * Treats only backend code 200 as success; every other code counts as failure.
 */
package network;

/** 后台应答码 */
public class UrlUtil {

    public static boolean isSuccess(int code) {
        return code == 200;
    }
}
