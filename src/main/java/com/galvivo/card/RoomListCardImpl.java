/*
 * Shows a chat room in a list with its cover, title and online count, and sends taps into the room
 * entry flow of RoomIdCardImpl. bindData keeps the ChatRoomVO for that later click.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.model.proto.ChatRoomProto;
import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;

import app.helper.ImageLoader;

public class RoomListCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ChatRoomProto.ChatRoomVO room;
    private RoomListViewHolder holder;

    public RoomListCardImpl(Context context) {
        super(context);
    }

    @Override
    protected void initView(View view) {
        holder = new RoomListViewHolder(view);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // 与房间卡片（RoomIdCardImpl）一样进房：先登录，有密码且不是自己的房间先输入密码
        RoomIdCardImpl card = new RoomIdCardImpl(getContext());
        card.room = room;
        card.onClick(v);
    }

    @Override
    public void bindData(CardItem item) {
        room = item.getData();
        // Online count followed by the person suffix, so 12 shows "12人".
        holder.countText.setText(room.getOnlineNumber() +"人");
        ImageLoader.load(holder.bgImage, room.getVideoCover());
        holder.titleText.setText(room.getRoomName());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_room_item;
    }

    static class RoomListViewHolder {
        TextView countText;
        ImageView bgImage;
        TextView titleText;
        ImageView avatarImage;


        RoomListViewHolder(View view) {
            countText = view.findViewById(R.id.tv_count);
            bgImage = view.findViewById(R.id.iv_bg);
            titleText = view.findViewById(R.id.tv_title);
            avatarImage = view.findViewById(R.id.iv_avatar);
        }
    }
}
