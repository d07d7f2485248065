/*
 * Wraps CryptoUtils.decrypt with a null check. encrypt is true only when the text is non-empty and
 * also decrypts to non-empty text.
 */
package com.galvivo.request.utils;

import android.text.TextUtils;

/**
 * 加密地址的读取：encrypt 判断是否为可读的加密串，decrypt 解出明文
 */
public class HostUtils {
    public static final HostUtils instance = new HostUtils();

    public boolean encrypt(String text) {
        // The test decrypts the whole string, so each call costs one full AES pass.
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(decrypt(text));
    }

    public String decrypt(String ciphertext) {
        return ciphertext == null ? "" : CryptoUtils.decrypt(ciphertext);
    }
}
