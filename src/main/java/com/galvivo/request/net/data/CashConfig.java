/*
 * Singleton that reads the cash-out rate from remote config on every call to getCashRate.
 */
package com.galvivo.request.net.data;

import r4.ConfigManager;

/**
 * 提现设置：远程配置 config.cash.rate 为多少金币换 1 元（0 为不能提现）
 */
public class CashConfig {
    private static final CashConfig instance = new CashConfig();

    public static CashConfig getInstance() {
        return instance;
    }

    public int getCashRate() {
        // The fallback is 0, so a missing key means cash-out is off.
        return ConfigManager.getInstance().getConfig("config.cash.rate", Integer.class, 0);
    }
}
