/*
 * Supplies carousel pages and handles their clicks. The default createItemView returns null, which
 * InfiniteCarouseView cannot bind, so subclasses override it.
 */
package com.galvivo.views.carousel;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.CardItemView;

/**
 * 轮播页的创建和点击；子类按需覆盖
 */
public abstract class CarouselAdapter {

    protected CardItemView createItemView(CardItemData itemData) {
        return null;
    }

    protected void onItemClick(int index, Object item) {
    }
}
