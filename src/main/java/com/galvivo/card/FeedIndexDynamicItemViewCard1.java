/*
 * Reuses the Card0 grid cell without changes; only the type differs, and it has its own
 * constructor.
 */
package com.galvivo.card;

import android.content.Context;

/**
 * 首页栏目两列横图网格的一格（样式 2）
 */
public class FeedIndexDynamicItemViewCard1 extends FeedIndexDynamicItemViewCard0 {
    public FeedIndexDynamicItemViewCard1(Context context) {
        super(context);
    }
}
