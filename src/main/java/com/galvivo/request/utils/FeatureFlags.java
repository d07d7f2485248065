package com.galvivo.request.utils;

public class FeatureFlags {
    public static boolean thunderEnabled = false;
}
