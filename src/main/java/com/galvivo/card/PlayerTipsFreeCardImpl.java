/*
 * Shows a player tips card whose close icon and ad view both post the same PlayerTipsEvent on the
 * EventBus, while its share button is wired but does nothing. initView builds the view holder,
 * hooks all three clicks to this card and initializes the shared TipsManager. bindItemData then
 * records the drama and hides the whole root layout, so the card stays collapsed after binding.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.adv.views.AdvPlayTipView;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.TipsManager;

import event.PlayerTipsEvent;

import org.greenrobot.eventbus.EventBus;

public class PlayerTipsFreeCardImpl extends AbsCardItemView implements View.OnClickListener {

    private DramaBean drama;
    private TipsManager tipsManager;
    private PlayerTipsViewHolder holder;

    public PlayerTipsFreeCardImpl(Context context) {
        super(context);
    }

    public PlayerTipsFreeCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerTipsFreeCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        holder = new PlayerTipsViewHolder(view);
        // All three listeners point at this card, so onClick tells the sources apart by view id;
        // the ad view has no id check of its own and lands in the final else branch.
        holder.shareButton.setOnClickListener(this);
        holder.closeIcon.setOnClickListener(this);
        holder.advView.setOnProxyClickListener(this);

        // The null check guards the singleton lookup before init is called on it.
        tipsManager = TipsManager.getInstance();
        if(tipsManager!=null){
            tipsManager.init();
        }
        holder.closeIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Empty because this card takes its data through bindItemData instead of a CardItem.
     */
    @Override
    public void bindData(CardItem data) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_tips_free_card_impl;
    }

    @Override
    public void bindItemData(int position, Object itemData) {
        super.bindItemData(position, itemData);
        // The cast throws ClassCastException if the adapter passes anything other than a
        // DramaBean.
        this.drama = (DramaBean) itemData;
        // Hidden on every bind, whatever the drama.
        holder.rootLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share) {
            // the share button does nothing here
        } else if (v.getId() == R.id.iv_close) {
            EventBus.getDefault().post(new PlayerTipsEvent(3));
        } else {
            // Same event value as the close icon, so dismissing and tapping the ad produce
            // identical events.
            EventBus.getDefault().post(new PlayerTipsEvent(3));
        }

    }

    static class PlayerTipsViewHolder {
        TextView tipsMessage;
        Button shareButton;
        LinearLayout shareLayout;
        AdvPlayTipView advView;
        FrameLayout advLayout;
        ImageView closeIcon;
        FrameLayout rootLayout;

        PlayerTipsViewHolder(View view) {
            tipsMessage = view.findViewById(R.id.tv_tips_msg_1);
            shareButton = view.findViewById(R.id.btn_share);
            shareLayout = view.findViewById(R.id.layout_share);
            advView = view.findViewById(R.id.adv_view);
            advLayout = view.findViewById(R.id.layout_adv);
            closeIcon = view.findViewById(R.id.iv_close);
            rootLayout= view.findViewById(R.id.layout_root);
        }
    }
}
