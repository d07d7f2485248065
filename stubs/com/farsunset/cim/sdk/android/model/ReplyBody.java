package com.farsunset.cim.sdk.android.model;

import java.util.HashMap;
import java.util.Map;

/** Part of the small working replacement for the CIM push client (written from its callers; wire format in CIMPushManager): the server's answer to a request (same key, a code, a message, string data). */
public class ReplyBody {
    private String key;
    private String code;
    private String message;
    private long timestamp;
    private Map<String, String> data = new HashMap<>();

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public Map<String, String> getData() { return data; }
    public String get(String name) { return data == null ? null : data.get(name); }
    public void put(String name, String value) { data.put(name, value); }

    @Override
    public String toString() {
        return "ReplyBody{key=" + key + ", code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
