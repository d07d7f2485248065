/*
 * Adapts a card to RecyclerView by using the card's view as the item view and keeping the card
 * itself for binding.
 */
package com.galvivo.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardViewHolder;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private final CardViewHolder cardViewHolder;

    public RecyclerViewHolder(CardViewHolder cardViewHolder) {
        // RecyclerView.ViewHolder rejects a null item view, so the card's getView must return a
        // real view.
        super(cardViewHolder.getView());
        this.cardViewHolder = cardViewHolder;
    }

    public CardViewHolder getCardViewHolder() {
        return cardViewHolder;
    }
}
