/*
 * Keeps its own listItems and itemFactory, which its overridden setItems and setCardFactory fill
 * in place of the superclass fields. Optional header and footer views sit around the list, and the
 * header shifts each card's adapter position by one. After setFooterView, a scroll listener
 * records the last visible position. When scrolling stops on the last row while the state is READY
 * or FAILED, the state becomes LOADING and LoadMoreListener is called. The footer holder shows
 * each state passed to setLoadState.
 */
package com.galvivo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.adapter.core.CardViewHolder;
import com.galvivo.adapter.holder.FooterViewHolder;
import com.galvivo.adapter.holder.HeaderViewHolder;
import com.galvivo.base.IBaseListInterface;
import com.galvivo.base.R;

import java.util.ArrayList;
import java.util.List;

import utils.CollectionUtils;

/**
 * 该类可以直接面向网络数据列表
 */
public class RecyclerListAdapter extends RecyclerAdapter {

    /**
     * The negative types -1 and -2 are reserved for header and footer, so card viewType values
     * must not use them.
     */
    private final int headerType = -1;
    private final int footerType = -2;
    private View headerView; // 这个属性可以先当做一个固定元素
    private View footerView;
    /**
     * A card at index i sits at adapter position i + 1 when a header view is set.
     */
    protected List<CardItem> listItems = new ArrayList<>();

    private CardFactory itemFactory;
    private Context context;
    private IBaseListInterface listInterface;
    private ELoadState loadState = ELoadState.READY;
    /**
     * This is updated only in onScrolled and only for LinearLayoutManager and its subclasses;
     * otherwise it stays at 0.
     */
    private int lastVisiblePosition = 0;
    private LoadMoreListener loadMoreListener;
    /**
     * This is set when the header holder is created, and appendItems checks it rather than
     * headerView to decide whether to offset positions.
     */
    private HeaderViewHolder headerHolder;
    private FooterViewHolder footerHolder;

    public RecyclerListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void setItems(List<CardItem> cards) {
        // A null list becomes an empty one, and each item is stamped with its index through
        // setPosition.
        this.listItems = cards != null ? cards : new ArrayList<>();
        if (cards != null)
            for (int i = 0; i < this.listItems.size(); i++) {
                listItems.get(i).setPosition(i);
            }
        notifyDataSetChanged();
    }

    @Override
    public void setCardFactory(CardFactory cardFactory) {
        this.itemFactory = cardFactory;
    }

    public void appendItems(List<CardItem> list) {
        // New items continue the numbering. For example, with 10 existing items the 3 appended
        // ones get 10, 11 and 12, and with a header holder they are inserted from adapter position
        // 11.
        int orderIndex = listItems.size();
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setPosition(orderIndex + i);
        }
        listItems.addAll(list);
        notifyItemRangeInserted(headerHolder != null ? orderIndex + 1 : orderIndex, list.size());
    }

    @Override
    public int getItemCount() {
        // For example, 5 items plus a header and a footer give 7 rows.
        int totalCount = listItems.size();
        if (headerView != null) totalCount += 1;
        if (footerView != null) totalCount += 1;
        return totalCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) {
            return headerType;
        }
        // The footer is always the last row, so with 7 rows that is position 6.
        if (getItemCount() - 1 == position && footerView != null) {
            return footerType;
        }
        // Converts the adapter position to a list index. With a header, position 3 maps to index
        // 2.
        int pos = position;
        if (headerView != null && position > 0) {
            pos = position - 1;
        }
        return listItems.get(pos).viewType;
    }

    public void addItem(CardItem item) {
        // Unlike setItems and appendItems, this does not call setPosition on the item.
        listItems.add(item);
        notifyDataSetChanged();
    }

    public List<CardItem> getItems() {
        return listItems;
    }

    /**
     * The span lookups use this to give header and footer rows a full grid row.
     */
    public boolean isHeaderOrFooter(int position) {
        if (position == 0 && headerView != null)
            return true;
        if (position == getItemCount() - 1 && footerView != null)
            return true;
        return false;
    }

    public void refresh() {
        super.notifyDataSetChanged();
    }

    public void refreshItem(int position) {
        // Converts a list index into an adapter position by adding 1 when a header view is
        // present.
        super.notifyItemChanged(headerView != null ? position + 1 : position);
    }

    public void setListInterface(IBaseListInterface listInterface) {
        this.listInterface = listInterface;
    }

    public void setHeaderView(RecyclerView.LayoutManager layoutManager, View headerView) {
        this.headerView = headerView;
        // In a grid, the header spans every column while cards take one column each.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderOrFooter(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    public void setFooterView(RecyclerView.LayoutManager layoutManager, RecyclerView recyclerView, View footerView) {
        // When no footer is passed, the load_more_footer layout is inflated as the footer.
        this.footerView = footerView != null ? footerView : LayoutInflater.from(context).inflate(R.layout.load_more_footer, null);
        // setOnScrollListener replaces any listener that was set before through this method.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                // 当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 判断是否滚动到底部
                    if (lastVisiblePosition + 1 == getItemCount()) {
                        //加载更多
                        if (loadState == ELoadState.READY || loadState == ELoadState.FAILED) {
                            setLoadState(ELoadState.LOADING);
                            if (loadMoreListener != null)
                                loadMoreListener.onLoadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager instanceof LinearLayoutManager) {
                    //获取最后一个可见view的位置
                    lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                }
            }
        });

        // This installs the same full-width rule as setHeaderView, so the order of the two calls
        // does not matter.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isHeaderOrFooter(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * All binding happens in the payload overload below, which RecyclerView invokes, so this one
     * stays empty.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        // Header and footer holders are not RecyclerViewHolder instances, so they are skipped
        // here.
        if (holder instanceof RecyclerViewHolder) {
            RecyclerViewHolder vh = (RecyclerViewHolder) holder;
            int pos = headerView != null ? position - 1 : position;
            // An empty payload list means a full bind; otherwise the card receives only the
            // payloads for a partial update.
            if (CollectionUtils.isEmpty(payloads)) {
                vh.getCardViewHolder().bindItem(listItems.get(pos));
            } else {
                vh.getCardViewHolder().bindPayloads(payloads);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == headerType) { // 初始化view
            // The holders are kept so that setLoadState can update the footer once it exists.
            headerHolder = new HeaderViewHolder(headerView);
            return headerHolder;
        } else if (viewType == footerType) {
            footerHolder = new FooterViewHolder(footerView);
            return footerHolder;
        } else {
            // The list interface supplies extra card data and is also attached to the card. Both
            // are null if none was set.
            CardViewHolder viewHolder = itemFactory.createListCard(parent.getContext(), viewType, listInterface != null ? listInterface.getCardExtra() : null);
            viewHolder.setBaseListImpl(listInterface);
            return new RecyclerViewHolder(viewHolder);
        }
    }

    public void setLoadState(ELoadState loadState) {
        this.loadState = loadState;
        // Before the footer holder is created, only the field changes; the footer shows no state
        // until the next setLoadState call.
        if (footerHolder != null) {
            footerHolder.updateState(loadState);
        }
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

    //数据状态
    public enum ELoadState {
        READY,      //准备就绪
        LOADING,    //加载中
        EMPTY,      //无数据
        GONE,       //隐藏
        FAILED      //加载失败
    }
}
