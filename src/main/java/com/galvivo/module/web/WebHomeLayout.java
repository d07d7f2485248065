/*
 * Builds the browser home list. A header holds time and date views, a fixed web grid card, a
 * search entry and hot keywords. Below it come up to 200 favorite records as type-25 cards, and a
 * footer opens FavoriteAddDialog. Favorites load like the history list: run reads FavoriteDao on a
 * new thread, stores hotSites and messages the WeakHandler, whose handleMessage refreshes
 * listHelper. Taps on favorite cards go to itemClickListener, a tap on the search area opens
 * ActivityWeb, and a hot keyword tap opens ActivityWeb with that keyword.
 */
package com.galvivo.module.web;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.helper.WeakHandler;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardFactory;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.BaseListLayout;
import com.galvivo.card.WebGridCardImpl;
import com.galvivo.views.FavoriteAddDialog;

import entity.FavoriteRecord;

import dao.FavoriteDao;

import java.util.ArrayList;
import java.util.List;

import app.tab.CardFactories;

/**
 * 浏览器首页
 */
public class WebHomeLayout extends BaseListLayout implements Runnable, WeakHandler.MessageCallback, View.OnClickListener {

    private WeakHandler handler;
    /**
     * Favorite records shown as cards; parseCardItems reads them after run fills them.
     */
    private List<FavoriteRecord> hotSites;
    /**
     * Stays null until getHeaderView inflates the header; refreshTimeViews and
     * setOnItemClickListener depend on it.
     */
    private HeaderViews headerViews;
    private WebGridCardImpl.OnWebItemClickListener itemClickListener;

    public WebHomeLayout(Context context) {
        super(context);
    }

    public WebHomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHomeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initData() {
        handler = new WeakHandler(this);
        loadData();
    }

    @Override
    public List<CardItem> parseCardItems(String lastCardData) {
        List<CardItem> cardItems = new ArrayList<>();
        for (int i = 0; i < hotSites.size(); i++) {
            CardItem cardItem = new CardItem();
            cardItem.setType(25);
            cardItem.setData(hotSites.get(i));
            cardItems.add(cardItem);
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
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public View getFooterView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.web_home_layout_footer, null);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new FavoriteAddDialog(getContext());
                dialog.show();
                // Reloads favorites on every dismissal, whether or not a favorite was added.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        loadData();
                    }
                });
            }
        });
        return view;
    }

    public void loadData() {
        Thread thread = new Thread(this);
        thread.start();
    }

    public void refreshTimeViews() {
        // Returns quietly when the header has not been built yet.
        if (headerViews == null) {
            return;
        }
        headerViews.dateView.refresh();
        headerViews.timerView.refresh();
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
        return true;
    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    public void handleMessage(Message msg) {
        listHelper.refresh(null, true);
    }

    @Override
    public void onCardItemAction(int action, Object data, AbsCardItemView view) {
        // Action 0 passes the FavoriteRecord to the listener if one is set. Every action,
        // including 0, then reloads favorites.
        if (action == 0) {
            if (itemClickListener != null) {
                itemClickListener.onWebItemClick((FavoriteRecord) data);
            }
        }
        loadData();
    }

    @Override
    public void run() {
        hotSites = FavoriteDao.getRecent(200);
        handler.sendEmptyMessage(-1);
    }

    @Override
    public View getHeaderView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.web_home_layout_head, null);
        headerViews = new HeaderViews(view);
        headerViews.searchLayout.setOnClickListener(this);
        headerViews.hotSearchLayout.setOnItemClickListener(new WebHotSearchLayout.OnItemClickListener() {
            @Override
            public void onItemClick(String keyword) {
                // Also runs when WebHotSearchLayout posts its WebEvent, because that layout calls
                // this listener after posting.
                ActivityWeb.startWithUrl(getContext(), keyword);
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_search) {
            ActivityWeb.start(getContext());
        }
    }

    /**
     * The same listener serves favorite cards and the header grid card. getHeaderView must already
     * have run, or headerViews is null here.
     */
    public void setOnItemClickListener(WebGridCardImpl.OnWebItemClickListener listener) {
        this.itemClickListener = listener;
        headerViews.gridCard.setOnItemClickListener(listener);
    }

    class HeaderViews {

        CustomTimerView timerView;
        CustomDateView dateView;
        WebGridCardImpl gridCard;
        TextView titleText;
        LinearLayout searchLayout;
        WebHotSearchLayout hotSearchLayout;

        HeaderViews(View view) {
            timerView = view.findViewById(R.id.header_timer);
            dateView = view.findViewById(R.id.header_date);
            gridCard = view.findViewById(R.id.card_fixed_web);
            titleText = view.findViewById(R.id.tv_title);
            searchLayout = view.findViewById(R.id.layout_search);
            hotSearchLayout = view.findViewById(R.id.hot_search_layout);
        }
    }
}
