/*
 * Reuses the horizontal movie card without changes and adds only a constructor, so binding and
 * layout are inherited.
 */
package com.galvivo.card;

import android.content.Context;

/**
 * 首页栏目（MovieDynamicCardImpl）网格里的一格：横图影片卡片（样式 1）
 */
public class FeedIndexDynamicItemViewCard0 extends MovieItemCardOfHorizonImpl {
    public FeedIndexDynamicItemViewCard0(Context context) {
        super(context);
    }
}
