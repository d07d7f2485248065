package com.galvivo.request.utils;

import java.util.ArrayList;
import java.util.List;

public class NetConfig {
    public static String defaultTracker = "";

    public static List<Short> getDefaultPorts() {
        return new ArrayList<>();
    }

    public static boolean isTablet() {
        return false;
    }
}
