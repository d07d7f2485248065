/*
 * Supplies ViewPager pages from CardItem objects. For each page, the factory builds a card
 * matching the item's viewType, and the card's view is added to the container, bound and recorded
 * by position. That view also serves as the page key, so isViewFromObject compares identity and
 * destroyItem removes it. There is no setter for the items, so they come through the protected
 * field.
 */
package com.galvivo.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.adapter.core.CardViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPagerAdapter extends PagerAdapter {

    protected List<CardItem> items = new ArrayList<>();

    private CardFactory cardFactory;
    /**
     * destroyItem does not remove entries, so this holds the most recent view created for each
     * position.
     */
    private Map<Integer,View> viewsByPosition = new HashMap<>();

    public void setCardFactory(CardFactory factory) {
        this.cardFactory = factory;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The factory must be set before the first page is built.
        CardViewHolder viewHolder = cardFactory.createCard(container.getContext(),items.get(position).viewType);
        container.addView(viewHolder.getView());
        viewHolder.bindItem(items.get(position));
        viewsByPosition.put(position, viewHolder.getView());
        return viewHolder.getView();
    }

    public Map<Integer, View> getViewsByPosition() {
        return viewsByPosition;
    }
}
