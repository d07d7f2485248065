/*
 * Vertical list of the ten most recent search terms from SearchHistoryDao, with one TextView per
 * term. Tapping a term posts a WebEvent with code 0 that carries the term on the default EventBus.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import dao.SearchHistoryDao;
import event.WebEvent;

/**
 * 浏览器地址栏下的搜索历史（最近 10 个词）：点一个词再搜索（WebEvent 0）
 */
public class WebSearchHistoryLayout extends LinearLayout {

    public WebSearchHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        reload();
    }

    public void reload() {
        // Old rows are removed first, so repeated reload() calls rebuild the list instead of
        // stacking duplicates.
        removeAllViews();
        for (final String query : SearchHistoryDao.getRecent(10)) {
            TextView view = new TextView(getContext());
            view.setText(query);
            view.setPadding(32, 24, 32, 24);
            // Each row's lambda captures its own query, so a tap sends that row's term and not the
            // last one in the loop.
            view.setOnClickListener(v -> {
                WebEvent event = new WebEvent(0);
                event.value = query;
                EventBus.getDefault().post(event);
            });
            addView(view);
        }
    }
}
