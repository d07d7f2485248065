/*
 * Holds the key array set by configure and signs parameter maps. sign sorts the parameters by
 * name, joins them as name=value&, appends "key=" plus key slot 7, and returns the lowercase hex
 * MD5 of that UTF-8 text.
 */
package com.galvivo.request.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：应用启动时配置密钥，每个请求带 sign 头 = md5(按键排序的参数 + 盐)
 */
public class RequestSigner {
    public static final RequestSigner instance = new RequestSigner();

    /**
     * Empty until configure runs, so getKey returns "" for every index before then.
     */
    private String[] keys = new String[0];

    public void configure(String... keys) {
        this.keys = keys;
    }

    /** 第 index 个密钥，未配置时为空串 */
    public String getKey(int index) {
        // An index past the end or a null slot gives "" rather than throwing.
        return index < keys.length && keys[index] != null ? keys[index] : "";
    }

    public String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys so the result does not depend on the map's order. For example,
        // {b=2, a=1} becomes "a=1&b=2&key=" followed by slot 7. A null value is written as the
        // text "null".
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        sb.append("key=").append(getKey(7));
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros, so the 16 digest bytes always give 32 hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
