/*
 * MD5 helpers that return 32-character lowercase hex. hash returns an empty string on failure.
 * getFileMd5 reads the file in 8 KB chunks and returns null when the file cannot be read.
 */
package e7;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 哈希工具：MD5 十六进制串
 */
public class HashUtils {

    public static String hash(String text) {
        try {
            // A null text throws inside the try block, so it also yields the empty string.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            return "";
        }
    }

    /** 文件 MD5，读不到时返回 null */
    public static String getFileMd5(String path) {
        try (java.io.InputStream in = new java.io.FileInputStream(path)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            return String.format("%032x", new BigInteger(1, md.digest()));
        } catch (Exception e) {
            return null;
        }
    }
}
