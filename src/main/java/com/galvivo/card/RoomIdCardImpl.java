/*
 * Displays a watch-together chat room as a grid card with cover, episode number, lock icon, the
 * owner's avatar and up to two member avatars plus a head count. bindData stores the ChatRoomVO in
 * the public room field and lays out the card, sizing the background to half the screen width
 * through setPic; onClick later reads that same field to decide where a tap leads. A tap first
 * requires login. The creator of a password room, or anyone when there is no password, goes
 * straight to the loading screen, while other users of a password room go to the edit page.
 */
package com.galvivo.card;

import com.dandanaixc.androie.R;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.model.proto.ChatRoomProto;
import com.base.model.proto.UserProto;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.module.room.detail.RoomEditActivity;
import com.galvivo.module.room.loading.RoomLoadingActivity;
import com.galvivo.user.UserProvider;
import com.galvivo.views.MovieImageView;
import com.galvivo.views.widgets.RoundFrameLayout;

import java.util.List;

import resource.ResourceHelper;

import app.helper.CommentListener;
import app.helper.ImageLoader;
import app.helper.LoginHelper;

public class RoomIdCardImpl extends AbsCardItemView implements View.OnClickListener, CommentListener, View.OnLongClickListener {

    /**
     * Public, as is room, so other code can set room directly and call onClick without binding.
     */
    public RoomIdViewHolder holder;
    public ChatRoomProto.ChatRoomVO room;

    public RoomIdCardImpl(Context context) {
        super(context);
    }

    public RoomIdCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomIdCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.room_id_card_impl;
    }

    @Override
    protected void initView(View view) {
        holder = new RoomIdViewHolder(view);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItem cardItem) {
        // Replaced on every bind; onClick always acts on the most recently bound room.
        room = cardItem.getData();

        if (room.getHavePwd()) {
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            holder.lockIcon.setVisibility(View.GONE);
        }

        // Sizing runs on every bind, recomputed from the current screen width.
        setPic(holder.bgLayout);

        holder.nameText.setText(String.format("\"%s\"房间", room.getRoomName()));
        holder.episodeText.setText("第" + room.getVideoNum() + "集");
        ImageLoader.load(holder.coverView, room.getVideoCover());

        // 默认隐藏成员logo
        holder.logoImage1.setVisibility(View.GONE);
        holder.logoImage2.setVisibility(View.GONE);
        holder.logoLayout.setVisibility(View.GONE);

        // 显示房主的logo
        ImageLoader.loadRounded(holder.logoImage, room.getUserHeadImg(), 12, R.drawable.mine_default_avatar);

        // 显示至多两个成员的logo
        if (room.getUserListCount() > 0 && !room.getUserList(0).getUserList().isEmpty()) {
            List<UserProto.UserVO> users = room.getUserList(0).getUserList();
            // The loop walks the whole list but only indexes 0 and 1 show anything, so at most two
            // member avatars appear.
            for (int i = 0; i < users.size() ; i++) {
                if (i == 0) {
                    holder.logoImage1.setVisibility(View.VISIBLE);
                    ImageLoader.loadWithRadius(holder.logoImage1, users.get(i).getUserHeadImg(), 0, R.drawable.mine_default_avatar);
                }
                if (i == 1) {
                    holder.logoImage2.setVisibility(View.VISIBLE);
                    ImageLoader.loadWithRadius(holder.logoImage2, users.get(i).getUserHeadImg(), 0, R.drawable.mine_default_avatar);
                }
            }

            // 成员多于两个时显示人数
            if (users.size() > 2) {
                holder.logoLayout.setVisibility(View.VISIBLE);
                // The count shown is the list size plus one, so three members display "4"; it only
                // appears when there are more than two.
                holder.countText.setText(""+ (users.size()+1));
            }
        }

    }

    @Override
    public void onClick(View view) {
        // 点击房间先判断是否为登录状态
        if (!UserProvider.getInstance().isLogin()) {
            LoginHelper.startLoginIfNeeded(getContext(), ResourceHelper.getString(R.string.login));
            return;
        }

        // 再判断该房间是否有密码
        if (room.getHavePwd()) {
            // 如果有密码，再判断房间是不是自己创建的，是的话直接进入，否则打开编辑页
            if (room.getCreatorId() == UserProvider.getInstance().getUser().getUserId()) {
                RoomLoadingActivity.Companion.start(getContext(), room.getVideoId(), room.getId(), "");
            } else {
                // The false flag is passed only on this branch, for a password room the user did
                // not create.
                RoomEditActivity.start(getContext(), room.getVideoId(), room.getId(), false);
            }
        } else {
            // 如果没有密码，直接进入房间
            RoomLoadingActivity.Companion.start(getContext(), room.getVideoId(), room.getId(), "");
        }
    }

    /**
     * 动态设置封面大小与位置
     */
    public void setPic(RelativeLayout icon) {
        // Uses the whole system display width, not the width of the parent.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

        int px0 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        int px1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        int px2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());

        // Subtracts two 16dp margins and a 6dp gap and halves the rest; on a 1080px screen at
        // density 3 that is (1080 - 48 - 48 - 18) / 2 = 483px per side.
        int size = (screenWidth - px1 - px0 - px2) / 2;


        RelativeLayout.LayoutParams sizeParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        sizeParams.width = size;
        sizeParams.height = size;
        icon.setLayoutParams(sizeParams);

        // Same LayoutParams object as sizeParams, so the width and height set above are kept when
        // the left margin is added.
        RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) icon.getLayoutParams();
        marginParams.leftMargin = px2;

        icon.setLayoutParams(marginParams);
    }

    /**
     * Empty, so quick actions from CommentListener have no effect on this card.
     */
    @Override
    public void onQuickClick(int quickType, Object data) {

    }

    @Override
    public boolean onLongClick(View v) {
        // Long press is consumed and does nothing else.
        return true;
    }

    static class RoomIdViewHolder {

        MovieImageView coverView;
        TextView nameText;
        TextView episodeText;
        ImageView logoImage1;
        ImageView logoImage2;
        ImageView logoImage;
        ImageView logoImage3;
        TextView countText;
        ImageView lockIcon;
        RoundFrameLayout thumbLayout;
        RelativeLayout bgLayout;
        RelativeLayout logoLayout;

        RoomIdViewHolder(View view) {
            coverView = view.findViewById(R.id.iv_bg);
            nameText = view.findViewById(R.id.tv_name);
            episodeText = view.findViewById(R.id.tv_episode);
            logoImage = view.findViewById(R.id.logo);
            logoImage1 = view.findViewById(R.id.logo1);
            logoImage2 = view.findViewById(R.id.logo2);
            logoImage3 = view.findViewById(R.id.logo3);
            logoLayout = view.findViewById(R.id.logo_rl);
            countText = view.findViewById(R.id.tv_count);
            lockIcon = view.findViewById(R.id.iv_lock);
            thumbLayout = view.findViewById(R.id.layout_thumb);
            bgLayout = view.findViewById(R.id.ll_bg);
        }
    }
}
