/*
 * Renders one watch-history entry for a plain video, following the same edit-mode pattern as the
 * movie record card but with a simpler caption and navigation. bindData mirrors the CardItem's
 * checked and edit-mode flags onto the switch and fills cover, name and a "last watched" line.
 * Taps and switch changes write the checked flag back into the same CardItem. Outside edit mode a
 * tap opens the detail page by drama id, and a long press posts ItemLongPressEvent.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.SwitchImageView;

import record.RecordBean;

import event.ItemLongPressEvent;

import utils.DateFormatter2;
import utils.DurationFormatter;

import org.greenrobot.eventbus.EventBus;

import app.helper.ImageLoader;

public class RecordVideoCardImpl extends AbsCardItemView implements SwitchImageView.SwitchListener, View.OnClickListener, View.OnLongClickListener {

    private CardItem cardData;
    private RecordVideoViewHolder holder;

    public RecordVideoCardImpl(Context context) {
        super(context);
    }

    public RecordVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_video_card_impl;
    }

    @Override
    protected void initView(View view) {
        holder = new RecordVideoViewHolder(view);
        // The holder already found the switch, so only the listener is attached here.
        holder.switchCheck.setOnSwitcherListener(this);

        setOnClickListener(this);
        setOnLongClickListener(this);
    }


    @Override
    public void bindData(CardItem cardData) {
        this.cardData = cardData;
        holder.switchCheck.setSwitchStatus(cardData.isChecked());
        // The switch is visible only in edit mode; its status is set either way so it is correct
        // when the mode flips.
        holder.switchCheck.setVisibility(cardData.isEditMode() ? VISIBLE : GONE);

        RecordBean record = (RecordBean) cardData.data;
        ImageLoader.load(holder.thumbView, record.getCoverUrl());
        // Unlike the movie card, no season or episode appears: the caption is the update time, two
        // spaces, "上次看到  " and the formatted progress.
        String update = "上次看到  " + DurationFormatter.format(record.getProgress());
        String info = DateFormatter2.format(record.getUpdateTime()) + "  " + update;
        holder.infoText.setText(info);
        holder.nameText.setText(record.getName());
        holder.thumbView.setDramaBean(null);
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        if (cardData != null) {
            // The guard covers a switch change arriving before the first bind.
            cardData.setChecked(checked);
        }
    }

    @Override
    public void onClick(View v) {
        if (cardData == null) return;
        if (cardData.isEditMode()) {
            // While editing, a tap toggles selection and syncs the switch instead of opening the
            // page.
            cardData.setChecked(!cardData.isChecked());
            holder.switchCheck.setSwitchStatus(cardData.isChecked());
            return;
        }
        // Reads the drama id straight from the bound RecordBean, with no JSON-parsed bean as in
        // the movie card.
        PlayDetailActvity.startWithId(getContext(), ((RecordBean)cardData.data).getDramaId());
    }

    @Override
    public boolean onLongClick(View v) {
        EventBus.getDefault().post(new ItemLongPressEvent(0));
        // Returning true consumes the long press so no click follows.
        return true;
    }

    static class RecordVideoViewHolder {
        SwitchImageView switchCheck;
        MovieImageView thumbView;
        TextView timeText;
        TextView nameText;
        TextView infoText;

        RecordVideoViewHolder(View view) {
            switchCheck = view.findViewById(R.id.switch_check);
            thumbView = view.findViewById(R.id.iv_thumb);
            timeText = view.findViewById(R.id.tv_time);
            nameText = view.findViewById(R.id.tv_name);
            infoText = view.findViewById(R.id.tv_info);
        }
    }
}
