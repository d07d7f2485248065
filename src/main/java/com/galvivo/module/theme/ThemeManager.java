package com.galvivo.module.theme;

import android.app.Application;

/**
 * 主题管理
 */
public class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();
    private Application application;

    public static ThemeManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }
}
