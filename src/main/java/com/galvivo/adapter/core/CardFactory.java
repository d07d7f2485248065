/*
 * Maps integer view types to creator callbacks in a SparseArray and builds cards through them,
 * falling back to EmptyCardImpl for types with no creator.
 */
package com.galvivo.adapter.core;

import android.content.Context;
import android.util.SparseArray;

/**
 * 卡片工厂：按 CardItem 的类型号创建卡片；未登记的类型显示 EmptyCardImpl
 */
public class CardFactory<T, V extends CardViewHolder<?>> {

    public interface Creator {
        CardViewHolder create(Context context, Object extra);
    }

    private final SparseArray<Creator> creators = new SparseArray<>();

    public void register(int viewType, Creator creator) {
        // Registering a type that already exists replaces its creator.
        creators.put(viewType, creator);
    }

    @SuppressWarnings("unchecked")
    public V createListCard(Context context, int viewType, Object extra) {
        Creator creator = creators.get(viewType);
        // The cast is unchecked, so a creator that returns something other than V fails with
        // ClassCastException where the result is used.
        return (V) (creator != null ? creator.create(context, extra) : new EmptyCardImpl(context));
    }

    public V createCard(Context context, int viewType) {
        return createListCard(context, viewType, null);
    }

    public AbsCardItemView createView(Context context, int viewType) {
        // This cast fails if the card registered for the type is not an AbsCardItemView.
        return (AbsCardItemView) createCard(context, viewType);
    }
}
