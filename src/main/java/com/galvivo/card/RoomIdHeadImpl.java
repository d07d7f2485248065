/*
 * Shows one online member's avatar in a chat room and marks the room creator with a master icon.
 * bindData stores the UserVO, loads its avatar with zero corner radius, and compares its id with
 * the creator id of the room held in DramaCache, so that cached room must be set before any head
 * is bound.
 */
package com.galvivo.card;

import com.dandanaixc.androie.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.base.model.proto.UserProto;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.views.widgets.CustomRoundImageView;

import app.helper.CommentListener;
import app.helper.ImageLoader;

import app.state.DramaCache;

public class RoomIdHeadImpl extends AbsCardItemView implements View.OnClickListener, CommentListener, View.OnLongClickListener {

    public RoomIdHeadViewHolder holder;
    public UserProto.UserVO user;

    public RoomIdHeadImpl(Context context) {
        super(context);
    }

    public RoomIdHeadImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomIdHeadImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.room_online_number;
    }

    @Override
    protected void initView(View view) {
        holder = new RoomIdHeadViewHolder(view);
        // Registered, but onClick has an empty body, so taps have no effect.
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItem cardItem) {
        user = cardItem.getData();
        ImageLoader.loadWithRadius(holder.headImage, user.getUserHeadImg(), 0, R.drawable.mine_default_avatar);
        // Visibility is set in both branches so a recycled view never keeps a master icon from an
        // earlier user.
        if (user.getUserId() != DramaCache.getInstance().chatRoom.getCreatorId()) {
            holder.masterIcon.setVisibility(View.GONE);
        } else {
            holder.masterIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onQuickClick(int quickType, Object data) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Consumes the long press without acting on it.
        return true;
    }

    @Override
    public void onClick(View view) {
    }


    static class RoomIdHeadViewHolder {
        CustomRoundImageView headImage;
        ImageView masterIcon;

        RoomIdHeadViewHolder(View view) {
            headImage = view.findViewById(R.id.ic_online);
            masterIcon = view.findViewById(R.id.iv_master);
        }
    }
}
