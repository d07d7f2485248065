package com.galvivo.request.utils;

public class HostUtils {
    public static final HostUtils instance = new HostUtils();

    public boolean encrypt(String text) {
        return false;
    }

    public String decrypt(String text) {
        return "";
    }
}
