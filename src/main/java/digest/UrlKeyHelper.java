/*
 * Turns a URL into a 32-character lowercase hex MD5 key, zero-padded by %032x. A null URL is
 * hashed as the text "null", and on failure the key falls back to the decimal String hashCode.
 */
package digest;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 链接 → 缓存文件名（MD5）
 */
public class UrlKeyHelper {

    public static String toKey(String url) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            return String.valueOf(String.valueOf(url).hashCode());
        }
    }
}
