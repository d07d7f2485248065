/*
 * Draws one episode button in an episode picker: it shows the episode title and reflects selection
 * in its background and text color. On tap it records the chosen episode number on
 * RoomSocketManager, posts an EpisodeSelectEvent, then toggles the selection. The category-aware
 * constructor picks a compact style for categories 57 and 60, which changes the colors and keeps
 * an already selected episode selected when tapped. Selection changes are passed to the base class
 * through dispatchEvent with code 1.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;

import app.helper.SpacingHelper;
import app.room.RoomSocketManager;

import events.EpisodeSelectEvent;

import org.greenrobot.eventbus.EventBus;

public class EpisodeSelectorCardImpl extends AbsCardItemView implements View.OnClickListener {
    private EpisodeSelectorCardHolder holder;
    private CardItem itemData;
    private DramaBean drama;
    private DramaVideosBean video;
    private boolean compact;
    private int smallSpacing;
    private int largeSpacing;

    /**
     * This uses holder right after super(context), so it needs the base constructor to have called
     * initView; the AttributeSet constructors leave compact false.
     */
    public EpisodeSelectorCardImpl(Context context, int categoryType2) {
        super(context);
        compact = categoryType2 == 57 || categoryType2 == 60;
        if (compact) {
            holder.contentLayout.setBackgroundResource(R.drawable.xml_episode_item_bg);
        }

        // Category 60 also gets a fixed height from a dimension resource, no left margin and a
        // right margin of dpUnit * 8.
        if (categoryType2 == 60) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.contentLayout.getLayoutParams();
            layoutParams.height = (int) getContext().getResources().getDimension(R.dimen.episode_item_height);
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = dpUnit * 8;
            holder.contentLayout.setLayoutParams(layoutParams);
        }
    }

    public EpisodeSelectorCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodeSelectorCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.episode_selector_cardimpl;
    }

    @Override
    protected void initView(View view) {
        holder = new EpisodeSelectorCardHolder(view);
        holder.contentLayout.setOnClickListener(this);
        smallSpacing = SpacingHelper.dpToPx(2);
        largeSpacing = SpacingHelper.dpToPx(4);
    }

    private void setViewSelected(boolean selected) {
        holder.contentLayout.setSelected(selected);
        // The text color is one of four resource ids, chosen first by compact and then by
        // selected; the unselected id is the same in both styles.
        holder.titleView.setTextColor(
                getResources().getColor(
                compact ? selected ? 2131099811 : 2131099775
                        : selected ? 2131099813 : 2131099775
                ));
    }

    public CardItem getItemData() {
        return this.itemData;
    }

    /**
     * Returns 0 before the first bind.
     */
    public int getPosition() {
        if (null == itemData) return 0;
        return itemData.getPosition();
    }

    @Override
    public void bindData(CardItem item) {
        itemData = item;
        // Selection is applied before the casts, so it reflects the item even if a cast below
        // throws.
        setViewSelected(itemData.isSelected());
        drama = (DramaBean) item.extra;
        video = (DramaVideosBean) item.data;

        holder.titleView.setText(video.getTitleOld());
        // The content layout is enabled only in edit mode.
        holder.contentLayout.setEnabled(itemData.isEditMode());
        holder.downloadView.setVisibility(GONE);
        holder.vipView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        if(null==itemData) return;

        // The room's episode number comes from the item's data, while the event uses the stored
        // video's episode minus one, e.g. episode 5 posts "4".
        DramaVideosBean videosBean = itemData.getData();
        RoomSocketManager.getInstance().videoNum = String.valueOf(videosBean.getEpisode());

        EpisodeSelectEvent event = new EpisodeSelectEvent(  String.valueOf(video.getEpisode()-1), null);
        EventBus.getDefault().post(event);

        toggleSelected();

    }

    public void toggleSelected() {
        if (null == itemData) return;
        // In compact mode a selected episode can't be deselected by a tap. Otherwise the flag
        // flips, the view follows and the change is dispatched.
        if (compact && itemData.isSelected()) return;
        itemData.setSelected(!itemData.isSelected());
        setViewSelected(itemData.isSelected());
        dispatchEvent(1);
    }


    /**
     * Caches the episode button's views; castView is looked up but not changed in this class.
     */
    static class EpisodeSelectorCardHolder {
        TextView vipView;
        TextView castView;
        TextView downloadView;//缓存 .
        TextView titleView; // 集数.
        RelativeLayout contentLayout;

        EpisodeSelectorCardHolder(View root) {
            titleView = root.findViewById(R.id.tv_name);
            vipView = root.findViewById(R.id.tv_vip);
            castView = root.findViewById(R.id.tv_cast);
            downloadView = root.findViewById(R.id.tv_download);
            contentLayout = root.findViewById(R.id.layout_content);

        }
    }
}
