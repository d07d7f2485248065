/*
 * Contract for a carousel page: it exposes its view and binds a CardItemData to it.
 */
package com.galvivo.adapter.core;

import android.view.View;

/**
 * 轮播页视图
 */
public interface CardItemView {
    View getView();

    void bindItemData(CardItemData itemData);
}
