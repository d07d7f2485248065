/*
 * Decrypts Base64 AES text using key slot 0 of RequestSigner. Any failure, such as a missing key,
 * bad Base64 or bad padding, returns an empty string instead of throwing.
 */
package com.galvivo.request.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密（Base64 密文，密钥为 RequestSigner 的第一个密钥）；解不开返回 ""
 */
public class CryptoUtils {

    public static String decrypt(String text) {
        try {
            // The key is stored Base64 encoded and must decode to 16, 24 or 32 bytes; any other
            // length makes init throw, so the method returns "".
            byte[] key = Base64.decode(RequestSigner.instance.getKey(0), Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
