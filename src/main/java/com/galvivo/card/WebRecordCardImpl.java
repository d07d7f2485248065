/*
 * Shows one browser history or favorite entry as a title line and a URL line. A tap sends card
 * event 0 for either kind. A long press on a favorite deletes it from FavoriteDao by URL and then
 * sends event 1; a long press on a history entry is left unhandled.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;

import dao.FavoriteDao;
import entity.FavoriteRecord;
import entity.HistoryRecord;

/**
 * 浏览器历史（类型 24，HistoryRecord）与收藏（类型 25，FavoriteRecord）：标题与网址；
 * 点击为事件 0，长按收藏取消收藏（事件 1）
 */
public class WebRecordCardImpl extends AbsCardItemView implements View.OnClickListener, View.OnLongClickListener {

    private TextView titleView;
    private TextView urlView;
    private Object record;

    public WebRecordCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_web_record;
    }

    @Override
    protected void initView(View view) {
        titleView = view.findViewById(R.id.tv_title);
        urlView = view.findViewById(R.id.tv_url);
        // These listeners are set once and read the record field, so they act on whatever was
        // bound last.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItem item) {
        record = item.data;
        String url = ((FavoriteRecord) record).getUrl();
        String title = ((FavoriteRecord) record).getTitle();
        // An empty or null title falls back to the URL, so the first line shows the address
        // instead of being blank.
        titleView.setText(TextUtils.isEmpty(title) ? url : title);
        urlView.setText(url);
    }

    @Override
    public void onClick(View v) {
        dispatchEvent(0, record);
    }

    @Override
    public boolean onLongClick(View v) {
        if (record instanceof HistoryRecord) {
            // Returning false leaves the long press unconsumed for history entries.
            return false;
        }
        FavoriteDao.remove(((FavoriteRecord) record).getUrl());
        dispatchEvent(1, record);
        return true;
    }
}
