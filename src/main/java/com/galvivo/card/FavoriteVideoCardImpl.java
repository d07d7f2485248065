/*
 * A favorites card for a single drama: it shows the cover, the name, the date it was added to
 * favorites with the actor, and the duration of the first video. bindData keeps the item and the
 * drama id. onClick then toggles selection in edit mode, or otherwise opens the detail page by id.
 * Long presses post an ItemLongPressEvent.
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
import com.galvivo.request.utils.EpisodeUtils;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.SwitchImageView;

import event.ItemLongPressEvent;

import java.util.Date;

import utils.DateFormatter2;
import utils.DurationFormatter;

import org.greenrobot.eventbus.EventBus;

import app.helper.ImageLoader;

public class FavoriteVideoCardImpl extends AbsCardItemView
        implements SwitchImageView.SwitchListener, View.OnClickListener, View.OnLongClickListener {

    protected int dramaId;
    /**
     * The switch is found outside the holder, in initView, and used directly.
     */
    private SwitchImageView switchView;
    private CardItem itemData;
    private FavoriteVideoCardHolder holder;

    public FavoriteVideoCardImpl(Context context) {
        super(context);
    }

    public FavoriteVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FavoriteVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.favorite_video_card_impl;
    }

    @Override
    public void onSwitchChanged(boolean status) {
        if (null != itemData) {
            itemData.setSelected(status);
        }
    }

    @Override
    protected void initView(View view) {
        holder = new FavoriteVideoCardHolder(view);
        switchView = view.findViewById(R.id.switch_check);
        switchView.setOnSwitcherListener(this);
        setOnClickListener(this);
        setOnLongClickListener(this);
    }

    @Override
    public void bindData(CardItem item) {
        // Items with no data are skipped before anything is stored.
        if (null == item.data) return;

        this.itemData = item;
        switchView.setSwitchStatus(item.isSelected());
        switchView.setVisibility(item.isEditMode() ? View.VISIBLE : View.GONE);

        DramaBean dramaBean = (DramaBean) item.data;

        if (dramaBean.getCoverImage() != null) {
            ImageLoader.load(holder.thumbView, dramaBean.getCoverImage().getThumbnailPath());
        }

        this.dramaId = dramaBean.getId();
        // The info text is the formatted favorite-add time, two spaces, "主演 " and the actor.
        holder.infoView.setText(DateFormatter2.format(new Date(dramaBean.getFavoriteAddTime())) + "  主演 " + dramaBean.getActor());
        holder.nameView.setText(dramaBean.getName());
        holder.thumbView.setDramaBean(dramaBean);
        EpisodeUtils.highlightKeyword(holder.nameView, dramaBean.getKeyword());
        // The keyword is highlighted in both the name and the info line.
        EpisodeUtils.highlightKeyword(holder.infoView, dramaBean.getKeyword());

        // The duration is hidden when there are no videos. Otherwise the text is set and then
        // hidden again if the first video's time is zero or less, e.g. a time of 0 hides it.
        if (null == dramaBean.getVideos() || dramaBean.getVideos().isEmpty()) {
            holder.timeView.setVisibility(GONE);
        } else {
            holder.timeView.setVisibility(VISIBLE);
            String duration = DurationFormatter.formatDuration(dramaBean.getVideos().get(0).getTime());
            holder.timeView.setText(duration);
            if (dramaBean.getVideos().get(0).getTime() <= 0) {
                holder.timeView.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (null == itemData) return;
        if (itemData.isEditMode()) {
            itemData.setSelected(!itemData.isSelected());
            switchView.setSwitchStatus(itemData.isSelected());
        } else {
            // Opens the detail page by the stored id, not with the bean.
            PlayDetailActvity.startWithId(getContext(), dramaId);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Consumes the long press and posts the event with 0.
        EventBus.getDefault().post(new ItemLongPressEvent(0));
        return true;
    }

    static class FavoriteVideoCardHolder {
        MovieImageView thumbView;
        TextView nameView;
        TextView infoView;
        TextView timeView;

        FavoriteVideoCardHolder(View root) {
            thumbView = root.findViewById(R.id.iv_thumb);
            timeView = root.findViewById(R.id.tv_time);
            nameView = root.findViewById(R.id.tv_name);
            infoView = root.findViewById(R.id.tv_info);

        }
    }
}
