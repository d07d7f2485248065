package com.arialyy.aria.core;

import android.content.Context;

public class Aria {
    public static void init(Context context) {
    }
}
