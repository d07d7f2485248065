/*
 * One eagerly created shared instance, returned by getInstance, carries a public debug flag that
 * callers read or set directly.
 */
package com.galvivo.engineer;

/**
 * 工程模式设置
 */
public class EngineerSettings {
    private static final EngineerSettings instance = new EngineerSettings();
    public boolean debug;

    public static EngineerSettings getInstance() {
        return instance;
    }
}
