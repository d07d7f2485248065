/*
 * Episode row in a download picker. bindData shows the episode name and marks episodes already
 * downloaded. A click toggles the item's checked flag, updates the selected state and sends event
 * 1 to the list.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.DramaVideosBean;

/**
 * 选集下载的一集（卡片 55）：集名；已下载的不可选（标“已下载”）；点击勾选或取消，并通知列表（事件 1）
 */
public class DownloadEpisodeCardImpl extends AbsCardItemView implements View.OnClickListener {
    private TextView nameView;
    private TextView downloadView;
    private CardItem item;

    public DownloadEpisodeCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_episode_card_impl;
    }

    @Override
    protected void initView(View itemView) {
        nameView = itemView.findViewById(R.id.tv_name);
        downloadView = itemView.findViewById(R.id.tv_download);
        // The whole card is the click target.
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItem cardItem) {
        item = cardItem;
        DramaVideosBean video = cardItem.getData();
        // A null or empty old title falls back to the current title.
        nameView.setText(TextUtils.isEmpty(video.getTitleOld()) ? video.getTitle() : video.getTitleOld());
        // A non-selectable item shows the downloaded label and is disabled; for example,
        // selectable false gives the label VISIBLE and enabled false.
        downloadView.setVisibility(cardItem.isSelectable() ? GONE : VISIBLE);
        setEnabled(cardItem.isSelectable());
        setSelected(cardItem.isChecked());
    }

    @Override
    public void onClick(View v) {
        // Also covers a click before any bind, when item is still null.
        if (item == null || !item.isSelectable()) return;
        // The flag is kept on the CardItem, so the choice outlives view recycling; for example,
        // unchecked becomes checked and the view selected.
        item.setChecked(!item.isChecked());
        setSelected(item.isChecked());
        dispatchEvent(1);
    }
}
