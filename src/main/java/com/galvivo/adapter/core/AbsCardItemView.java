/*
 * Base card view that inflates its own layout, runs setup hooks, binds list data and forwards card
 * events to the owning list. Every constructor ends in init, which sets the density fields, reads
 * attributes, inflates getLayoutId() into the card and then calls initView, initViews and onInit
 * in that order with the inflated child. Binding runs bindItem, then bindData, then bindItemData
 * with the item's position and data. Events reach listImpl only after setBaseListImpl has been
 * called; before that they are dropped.
 */
package com.galvivo.adapter.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.galvivo.base.IBaseListInterface;

import java.util.List;

import event.BaseEventInterface;

/**
 * 卡片基类：构造时读取属性、加载 getLayoutId() 布局，再调用视图回调（initView / initViews / onInit，子类按需覆盖其一）；
 * 列表绑定时 bindItem → bindData；卡片事件经 dispatchEvent 交给所在列表的 onItemEvent
 */
public abstract class AbsCardItemView extends FrameLayout implements CardViewHolder<CardItem> {

    protected int dpUnit;

    protected int dp;

    protected int density;

    protected boolean horizontalMode;

    protected IBaseListInterface listImpl;

    protected BaseEventInterface eventImpl;

    public AbsCardItemView(Context context) {
        this(context, null);
    }

    /**
     * Builds the card in code without attributes; horizontalMode is assigned before init, so the
     * setup hooks can already read it.
     */
    public AbsCardItemView(Context context, boolean horizontalMode) {
        super(context);
        this.horizontalMode = horizontalMode;
        init(null);
    }

    public AbsCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCardItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // All three fields hold the density rounded to an integer: 2.75 becomes 3, and 1.5 becomes
        // 2.
        density = dp = dpUnit = Math.round(getResources().getDisplayMetrics().density);
        initAttributes(attrs);
        View itemView = this;
        // With no layout id (0 or less), the card itself is passed to the hooks as the item view.
        if (getLayoutId() > 0) {
            // Inflating with attachToRoot false and then calling addView keeps the layout's own
            // root, with its layout params, as the single child.
            itemView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, false);
            addView(itemView);
        }
        // These hooks run from inside the superclass constructor, so subclass field initializers
        // have not run yet when they are called.
        initView(itemView);
        initViews(itemView);
        onInit(itemView);
    }

    protected abstract int getLayoutId();

    protected void initAttributes(AttributeSet attrs) {
    }

    protected void initView(View itemView) {
    }

    protected void initViews(View itemView) {
    }

    protected void onInit(View itemView) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void bindItem(CardItem item) {
        bindData(item);
    }

    public void bindData(CardItem item) {
        // A null item is ignored; otherwise the position stored on the item is passed on, not the
        // adapter's.
        if (item != null) {
            bindItemData(item.getPosition(), item.data);
        }
    }

    public void bindItemData(int position, Object itemData) {
    }

    public void setData(Object data) {
        // Wraps raw data in a new CardItem whose type and position are both 0.
        bindItem(new CardItem(data));
    }

    @Override
    public void bindPayloads(List payloads) {
    }

    @Override
    public void setBaseEventImpl(BaseEventInterface eventImpl) {
        this.eventImpl = eventImpl;
    }

    @Override
    public void setBaseListImpl(IBaseListInterface listImpl) {
        this.listImpl = listImpl;
    }

    public void dispatchEvent(int type) {
        dispatchEvent(type, null);
    }

    public void dispatchEvent(int type, Object data) {
        // When no list is attached the event is dropped; eventImpl takes no part in this path.
        if (listImpl != null) {
            listImpl.onItemEvent(type, data, this);
        }
    }

    public void dispatchItemEvent(int type, Object data) {
        dispatchEvent(type, data);
    }
}
