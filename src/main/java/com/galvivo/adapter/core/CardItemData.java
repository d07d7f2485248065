/*
 * Immutable pair of a carousel page's index and its payload, handed to CardItemView.bindItemData.
 */
package com.galvivo.adapter.core;

/**
 * 轮播的一页：位置 + 数据
 */
public class CardItemData {
    public final int position;
    public final Object data;

    public CardItemData(int position, Object data) {
        this.position = position;
        this.data = data;
    }
}
