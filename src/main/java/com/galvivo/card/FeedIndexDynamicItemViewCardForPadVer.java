/*
 * A grid cell for wide tablet layouts that reuses the horizontal movie card without changes.
 */
package com.galvivo.card;

import android.content.Context;

/**
 * 平板宽屏时首页栏目网格的一格
 */
public class FeedIndexDynamicItemViewCardForPadVer extends MovieItemCardOfHorizonImpl {
    public FeedIndexDynamicItemViewCardForPadVer(Context context) {
        super(context);
    }
}
