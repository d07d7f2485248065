package com.bytedance.sdk.openadsdk;

/** Stand-in for the CSJ (Pangle) ad SDK's error, written from its callers (a parameter type of the app's ad callbacks). */
public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
