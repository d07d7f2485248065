/*
 * Feeds a RecyclerView from a list of CardItem objects and builds one view holder per view type.
 * Each view type goes to the CardFactory, and the card it returns is wrapped in a
 * RecyclerViewHolder. Both bind overloads bind the whole item at the position and never use
 * payloads. setCardFactory must be called before the first onCreateViewHolder.
 */
package com.galvivo.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.adapter.core.CardViewHolder;

import java.util.ArrayList;
import java.util.List;

// TODO 增加设置header和foot方法
// TODO 增加 单元视图类型的分割线
public class RecyclerAdapter extends RecyclerView.Adapter {

    protected List<CardItem> items = new ArrayList<>();

    private CardFactory cardFactory;

    /**
     * The old size is read before the list is replaced, so the removal covers the previous
     * contents. For example, 3 old and 5 new items give a removal of 0..3 and then an insertion of
     * 0..5. The new list must not be null, since its size is read.
     */
    public void setItems(List<CardItem> items) {
        int oldCount = this.items.size();
        this.items = items;
        notifyItemRangeRemoved(0, oldCount);
        notifyItemRangeInserted(0, items.size());
    }

    public void setCardFactory(CardFactory factory) {
        this.cardFactory = factory;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // This value is the viewType that onCreateViewHolder hands to the factory.
        return items.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecyclerViewHolder vh = (RecyclerViewHolder) holder;
        vh.getCardViewHolder().bindItem(items.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List payloads) {
        RecyclerViewHolder vh = (RecyclerViewHolder) holder;
        // Payloads are ignored here, so a partial update still rebinds the full item.
        vh.getCardViewHolder().bindItem(items.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CardViewHolder viewHolder = cardFactory.createCard(parent.getContext(), viewType);
        return new RecyclerViewHolder(viewHolder);
    }
}
