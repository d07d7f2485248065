/*
 * Keeps one shared, eagerly created flag for whether the wide layout may be used. It is false
 * until a caller sets it, and every reader goes through the same instance.
 */
package com.galvivo.request.net.data;

/**
 * 布局配置：是否支持宽屏布局
 */
public class LayoutConfig {
    private static final LayoutConfig instance = new LayoutConfig();
    private boolean wideLayoutSupported;

    public static LayoutConfig getInstance() {
        return instance;
    }

    public boolean isWideLayoutSupported() {
        return wideLayoutSupported;
    }

    public void setWideLayoutSupported(boolean wideLayoutSupported) {
        this.wideLayoutSupported = wideLayoutSupported;
    }
}
