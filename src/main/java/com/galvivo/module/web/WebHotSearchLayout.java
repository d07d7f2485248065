/*
 * Lists hot search keywords from the config key config.web.hotkey, with NetConfig defaults as the
 * fallback, as type-27 cards. Unlike the history and home lists, the keywords load in initData on
 * the calling thread, which then refreshes listHelper directly, with no handler. Tapping a keyword
 * posts a type-0 WebEvent with it and then calls the optional OnItemClickListener.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.tab.CardFactories;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.BaseListLayout;
import com.galvivo.request.utils.NetConfig;

import event.WebEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import r4.ConfigManager;

/**
 * 热门搜索词
 */
public class WebHotSearchLayout extends BaseListLayout {

    private List<String> hotKeywords;
    private OnItemClickListener itemClickListener;

    public WebHotSearchLayout(Context context) {
        super(context);
    }

    public WebHotSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHotSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        // hotKeywords must be set before the refresh, because parseCardItems reads it.
        hotKeywords = ConfigManager.getInstance().getList(
                "config.web.hotkey", String.class, NetConfig.defaultHotKeywords());
        listHelper.refresh(null, true);
    }

    @Override
    public List<CardItem> parseCardItems(String lastCardData) {
        List<CardItem> cardItems = new ArrayList<>();
        for (int i = 0; i < hotKeywords.size(); i++) {
            cardItems.add(new CardItem(27, hotKeywords.get(i)));
        }
        return cardItems;
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public CardFactory getCardFactory() {
        return CardFactories.getDefault();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // A span count of 2 with horizontal orientation lays the keywords out in two rows that
        // scroll sideways.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public void onCardItemAction(int action, Object data, AbsCardItemView view) {
        super.onCardItemAction(action, data, view);
        // Only action 0 is handled. The event is posted first, so any WebEvent subscriber and the
        // listener both get the same keyword.
        if (action == 0) {
            WebEvent webEvent = new WebEvent(0);
            webEvent.value = ((String) data);
            EventBus.getDefault().post(webEvent);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(webEvent.value);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_hot_search_layout;
    }

    public interface OnItemClickListener {
        void onItemClick(String keyword);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
