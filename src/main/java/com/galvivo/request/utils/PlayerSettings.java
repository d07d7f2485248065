/*
 * Static flag shared across the app; it starts false.
 */
package com.galvivo.request.utils;

/**
 * 播放器设置：是否用自带播放器
 */
public class PlayerSettings {
    public static boolean useCustomPlayer = false;
}
