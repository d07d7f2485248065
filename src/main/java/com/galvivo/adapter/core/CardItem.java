/*
 * Mutable list entry carrying a view type, card data and extra, plus a position and flags for edit
 * mode, checked, selected, selectable and group display. The position is set by the list and read
 * by AbsCardItemView.bindData. selectable starts true and expanded starts false.
 */
package com.galvivo.adapter.core;

/**
 * 列表中的一项：viewType 决定由哪张卡片显示，data 为卡片数据，extra 为附加数据
 */
public class CardItem {

    public int viewType;

    public Object data;

    public Object extra;

    public Object count;

    public Object entity;

    public int tempIndex;

    /**
     * A boxed Boolean, so unlike the other flags it can hold null; it starts false.
     */
    public Boolean expanded = false;

    public boolean selected;

    private int position;

    private boolean editable;

    private boolean checked;

    private boolean showGroup;

    private boolean selectable = true;

    public CardItem() {
    }

    /**
     * Leaves viewType at 0, which a factory with no creator for type 0 turns into the empty card.
     */
    public CardItem(Object data) {
        this.data = data;
    }

    public CardItem(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }

    public CardItem(int viewType, Object data, Object extra) {
        this(viewType, data);
        this.extra = extra;
    }

    public int getType() {
        return viewType;
    }

    public void setType(int type) {
        this.viewType = type;
    }

    @SuppressWarnings("unchecked")
    public <T> T getData() {
        return (T) data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getCardData() {
        return data;
    }

    public Object getExtra() {
        return extra;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Reports the editable flag that setEditable sets.
     */
    public boolean isEditMode() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isShowGroup() {
        return showGroup;
    }

    public void setShowGroup(boolean showGroup) {
        this.showGroup = showGroup;
    }

    /** 可否勾选（如已下载的剧集不可再选） */
    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
