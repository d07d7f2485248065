package com.farsunset.cim.sdk.android.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** Part of the small working replacement for the CIM push client (written from its callers; wire format in CIMPushManager): a request the client sends: a key and string data. */
public class SentBody {
    private String key;
    private long timestamp = System.currentTimeMillis();
    private final Map<String, String> data = new LinkedHashMap<>();

    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }
    public long getTimestamp() { return timestamp; }
    public Map<String, String> getData() { return data; }
    public String get(String name) { return data.get(name); }

    public void put(String name, String value) {
        if (name != null && value != null) data.put(name, value);
    }

    @Override
    public String toString() {
        return "SentBody{key=" + key + ", timestamp=" + timestamp + ", data=" + data + "}";
    }
}
