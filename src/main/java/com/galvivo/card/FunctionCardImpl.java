/*
 * Shows a function entry's name. When the card is tapped, the entry's plugin name is routed
 * through LinkOpener as a URI.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.TabConfig;

import app.helper.LinkOpener;

/**
 * 功能入口（config.function.list 的一项，卡片 49）：名称；点击打开 pluginName 所指的链接
 */
public class FunctionCardImpl extends AbsCardItemView implements View.OnClickListener {
    private TextView nameView;
    private TabConfig config;

    public FunctionCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.function_card_impl;
    }

    @Override
    protected void initView(View itemView) {
        nameView = itemView.findViewById(R.id.tv_name);
        // The listener is attached once, to the card itself, and it reads the config field, so a
        // tap always uses the entry bound most recently.
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItem cardItem) {
        // Kept for onClick, so bindData must run before the card can be tapped.
        config = cardItem.getData();
        nameView.setText(config.getName());
    }

    @Override
    public void onClick(View v) {
        LinkOpener.routeUri(getContext(), config.getPluginName());
    }
}
