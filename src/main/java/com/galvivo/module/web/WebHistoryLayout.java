/*
 * Shows up to 100 recent browsing-history records as a vertical list of type-24 cards. run reads
 * HistoryDao on a new thread, stores the result in historyItems and sends message -1.
 * handleMessage then refreshes listHelper, which builds the cards in parseCardItems. Tapping a
 * card (action 0) posts a type-0 WebEvent with its URL, which FragmentWeb.onWebEvent passes to
 * search.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.WeakHandler;
import app.tab.CardFactories;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.BaseListLayout;

import entity.HistoryRecord;

import event.WebEvent;

import dao.HistoryDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 浏览器历史记录
 */
public class WebHistoryLayout extends BaseListLayout implements Runnable, WeakHandler.MessageCallback {

    private WeakHandler handler;
    private List<HistoryRecord> historyItems;

    public WebHistoryLayout(Context context) {
        super(context);
    }

    public WebHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        // The handler must exist before loadHistory, because run sends to it.
        handler = new WeakHandler(this);
        loadHistory();
    }

    @Override
    public List<CardItem> parseCardItems(String lastCardData) {
        // Ignores lastCardData and reads historyItems, which run sets before it sends the refresh
        // message.
        List<CardItem> cardItems = new ArrayList<>();
        for (int i = 0; i < historyItems.size(); i++) {
            CardItem cardItem = new CardItem();
            cardItem.setType(24);
            cardItem.setData(historyItems.get(i));
            cardItems.add(cardItem);
        }
        return cardItems;
    }

    public void loadHistory() {
        // Each call starts a new thread; calls that overlap each replace historyItems and trigger
        // their own refresh.
        Thread thread = new Thread(this);
        thread.start();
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
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public boolean isPullRefreshEnabled() {
        return false;
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public boolean hasHeaderFooter() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_history_layout;
    }

    @Override
    public void handleMessage(Message msg) {
        listHelper.refresh(null, true);
    }

    @Override
    public void onCardItemAction(int action, Object data, AbsCardItemView view) {
        super.onCardItemAction(action, data, view);
        if (action == 0) {
            WebEvent webEvent = new WebEvent(0);
            webEvent.value = ((HistoryRecord) data).getUrl();
            EventBus.getDefault().post(webEvent);
        }
        // Re-reads history after every card action, not only after action 0.
        loadHistory();
    }

    @Override
    public void run() {
        historyItems = HistoryDao.getRecent(100);
        handler.sendEmptyMessage(-1);
    }

}
