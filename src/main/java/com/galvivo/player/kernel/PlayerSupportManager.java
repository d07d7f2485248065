/*
 * Process-wide set of supported player kernel ids, parsed from a '#'-separated string. init
 * replaces the whole list, and isSupported tests membership.
 */
package com.galvivo.player.kernel;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持的播放内核，配置形如 "3#4#"
 */
public class PlayerSupportManager {
    private static final PlayerSupportManager instance = new PlayerSupportManager();
    private final List<Integer> kernels = new ArrayList<>();

    public static PlayerSupportManager getInstance() {
        return instance;
    }

    public void init(String config) {
        kernels.clear();
        // For example, "3#4#" gives [3, 4], and empty parts from a leading or doubled '#' are
        // skipped. A null config throws, and so does a part that is not a number.
        for (String part : config.split("#")) {
            if (!part.isEmpty()) {
                kernels.add(Integer.parseInt(part));
            }
        }
    }

    public boolean isSupported(int kernel) {
        return kernels.contains(kernel);
    }
}
