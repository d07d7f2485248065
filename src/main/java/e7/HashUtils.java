package e7;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 哈希工具：MD5 十六进制串
 */
public class HashUtils {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }
}
