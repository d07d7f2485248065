package com.galvivo.request.utils;

/**
 * 可选模块开关
 */
public class FeatureFlags {
    /** 迅雷下载模块 */
    public static boolean thunderEnabled = true;
}
