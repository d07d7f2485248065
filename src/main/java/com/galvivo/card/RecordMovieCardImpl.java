/*
 * Renders one watch-history entry for a movie or series, with a check switch that appears only in
 * edit mode. bindData copies the check and edit state from the CardItem, loads the rounded cover
 * and builds a "last watched" line from the RecordBean. onClick and onSwitchChanged write the
 * checked flag back to that same CardItem, so the switch and the item stay in step. Outside edit
 * mode a tap opens the detail page, preferring a full DramaBean parsed from the stored JSON over a
 * bare id, and a long press posts ItemLongPressEvent for the list to handle.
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
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.SwitchImageView;

import record.RecordBean;

import event.ItemLongPressEvent;

import utils.DateFormatter2;
import utils.DurationFormatter;
import utils.JsonParser;

import org.greenrobot.eventbus.EventBus;

import app.helper.ImageLoader;

public class RecordMovieCardImpl extends AbsCardItemView implements SwitchImageView.SwitchListener, View.OnClickListener, View.OnLongClickListener {

    private RecordBean record;

    private CardItem cardData;
    private RecordMovieViewHolder holder;

    public RecordMovieCardImpl(Context context) {
        super(context);
    }

    public RecordMovieCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordMovieCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.record_movie_card;
    }

    @Override
    protected void initView(View view) {
        holder = new RecordMovieViewHolder(view);
        // Reassigns the same view the holder already looked up, then registers this card for
        // switch changes.
        holder.switchCheck = view.findViewById(R.id.switch_check);
        holder.switchCheck.setOnSwitcherListener(this);

        setOnClickListener(this);
        setOnLongClickListener(this);
    }


    @Override
    public void bindData(CardItem cardData) {
        this.cardData = cardData;
        holder.switchCheck.setSwitchStatus(cardData.isChecked());
        holder.switchCheck.setVisibility(cardData.isEditMode() ? VISIBLE : GONE);

        record = (RecordBean) cardData.data;
        // Corner radius comes from a dimension resource, truncated to whole pixels by the int
        // cast.
        ImageLoader.loadRounded(holder.thumbView, record.getCoverUrl(), (int) getResources().getDimension(R.dimen.movie_image_radius_s), 2131231044);

        String update = "上次看到  ";
        // For type 2 the line carries season, episode and progress; for example season 1, episode
        // 5 reads "上次看到  第1季  第5集  " followed by the formatted progress, while other types show
        // the progress alone.
        if (record.getType() == 2) {
            update += String.format("第%s季  第%s集  %s", record.getSeason(), record.getEpisode(), DurationFormatter.format(record.getProgress()));
        } else update +=DurationFormatter.format(record.getProgress());

        // Final text is the formatted update time, two spaces, then the update string.
        String info = DateFormatter2.format(record.getUpdateTime()) +"  " + update;
        holder.infoText.setText(info);
        holder.nameText.setText(record.getName());
        holder.thumbView.setDramaBean(null);
    }

    @Override
    public void onSwitchChanged(boolean checked) {
        if (cardData != null) {
            cardData.setChecked(checked);
        }
    }

    @Override
    public void onClick(View v) {
        if (cardData == null) return;
        if (cardData.isEditMode()) {
            // In edit mode a tap toggles the selection instead of navigating, and the switch is
            // refreshed by hand since setChecked only changes the item.
            cardData.setChecked(!cardData.isChecked());
            holder.switchCheck.setSwitchStatus(cardData.isChecked());
            return;
        }
        if (record != null) {
            // If the stored JSON parses to a DramaBean the page opens with the full bean; a null
            // result falls back to opening by drama id.
            DramaBean drama = JsonParser.getInstance().fromJson(record.getDramaJson(), DramaBean.class);
            if (drama != null) PlayDetailActvity.startWithBean(getContext(), drama);
            else PlayDetailActvity.startWithId(getContext(), record.getDramaId());
        } else PlayDetailActvity.startWithId(getContext(), ((RecordBean) cardData.data).getDramaId());
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so no click follows it.
        EventBus.getDefault().post(new ItemLongPressEvent(0));
        return true;
    }

    static class RecordMovieViewHolder {
        SwitchImageView switchCheck;
        MovieImageView thumbView;
        TextView nameText;
        TextView infoText;

        RecordMovieViewHolder(View view) {
            switchCheck = view.findViewById(R.id.switch_check);
            thumbView = view.findViewById(R.id.iv_thumb);
            nameText = view.findViewById(R.id.tv_name);
            infoText = view.findViewById(R.id.tv_info);
        }
    }
}
