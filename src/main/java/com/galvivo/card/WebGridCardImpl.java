/*
 * Fills a four-column grid with one text cell per site from the config.web.sites list and rebuilds
 * it every time the view is attached. A tap wraps the site's url, name and icon in a
 * FavoriteRecord and hands it to the listener set through setOnItemClickListener.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridLayout;
import android.widget.TextView;

import com.galvivo.request.net.data.RespWebSite;

import entity.FavoriteRecord;

import java.util.ArrayList;
import java.util.List;

import r4.ConfigManager;

/**
 * 浏览器首页的常用网站格子（配置 config.web.sites，每行 4 个）：点击一个网站交给 OnWebItemClickListener
 */
public class WebGridCardImpl extends GridLayout {

    private OnWebItemClickListener listener;

    public WebGridCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first stops repeated attaches from stacking duplicate cells.
        removeAllViews();
        // An empty list is passed as the default value for the config lookup.
        List<RespWebSite> sites = ConfigManager.getInstance().getList("config.web.sites", RespWebSite.class, new ArrayList<>());
        for (final RespWebSite site : sites) {
            TextView view = new TextView(getContext());
            view.setText(site.getName());
            view.setGravity(Gravity.CENTER);
            view.setPadding(0, 24, 0, 24);
            view.setOnClickListener(v -> {
                // The listener is read at tap time, so it may be set after the grid is attached;
                // taps made while it is null are ignored.
                if (listener != null) {
                    listener.onWebItemClick(new FavoriteRecord(site.getUrl(), site.getName(), site.getIcon(), 0));
                }
            });
            // Weight 1 on each spec together with zero width shares the row evenly, so each of the
            // four cells takes a quarter of it.
            LayoutParams params = new LayoutParams(spec(UNDEFINED, 1f), spec(UNDEFINED, 1f));
            params.width = 0;
            addView(view, params);
        }
    }

    public void setOnItemClickListener(OnWebItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnWebItemClickListener {
        void onWebItemClick(FavoriteRecord record);
    }

    /** 浏览器首页（FragmentWebHome）所实现：点网站、点收藏记录 */
    public interface OnSiteClickListener {
        void onSiteClick(RespWebSite item);

        void onRecordClick(FavoriteRecord item);
    }
}
