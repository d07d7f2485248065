package com.galvivo.request.utils;

public class CryptoUtils {
    public static String decrypt(String text) {
        return "";
    }
}
