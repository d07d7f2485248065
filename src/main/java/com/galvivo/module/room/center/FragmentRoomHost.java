/*
 * Lists rooms from the server in a two-column grid of card type 66. Above the grid, a header holds
 * a create button and the avatars of the room the user is currently in. The list response carries
 * its data as a Base64 string holding a ChatRoomPage protobuf, and parseData decodes it, makes the
 * cards and rebuilds the member row when a room matches the one in DramaCache. Creating a room
 * needs a login, then opens ActivitySearch for a result, and a returned drama goes on to
 * RoomEditActivity in create mode.
 */
package com.galvivo.module.room.center;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.model.proto.ChatRoomProto;
import com.base.model.proto.UserProto;
import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseListFragment;
import com.galvivo.card.RoomIdHeadImpl;
import com.galvivo.module.room.detail.RoomEditActivity;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.JsonResponse;
import com.galvivo.user.UserProvider;

import java.util.ArrayList;
import java.util.List;

import app.helper.LoginHelper;
import app.state.DramaCache;
import resource.ResourceHelper;

/**
 * 放映厅标签页：后台的房间列表（RoomListCardImpl，点一个进入房间），所在房间的成员（RoomIdHeadImpl）；
 * 「创建房间」先在搜索页选片（选片模式），再在 RoomEditActivity 建房
 */
public class FragmentRoomHost extends BaseListFragment {
    /**
     * onActivityResult checks this request code to tell the search result apart from other
     * results.
     */
    private static final int REQUEST_PICK_DRAMA = 1001;
    private LinearLayout headerLayout;
    private LinearLayout membersLayout;

    @Override
    public View getHeaderView() {
        // The header is built once and reused. membersLayout is assigned only here, and parseData
        // writes into it.
        if (headerLayout == null) {
            headerLayout = new LinearLayout(getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            TextView createView = new TextView(getContext());
            createView.setId(R.id.tv_create_room);
            createView.setText("创建房间");
            createView.setOnClickListener(v -> pickDrama());
            membersLayout = new LinearLayout(getContext());
            membersLayout.setId(R.id.layout_room_members);
            headerLayout.addView(createView);
            headerLayout.addView(membersLayout);
        }
        return headerLayout;
    }

    private void pickDrama() {
        // A user who is not logged in is sent to login, and the search page is not opened.
        if (!UserProvider.getInstance().isLogin()) {
            LoginHelper.startLoginIfNeeded(getContext(), ResourceHelper.getString(R.string.login));
            return;
        }
        // Search is opened for a result with "from" set to "room". onActivityResult expects the
        // chosen drama under the "data" extra.
        startActivityForResult(new Intent(getContext(), ActivitySearch.class).putExtra("from", "room"), REQUEST_PICK_DRAMA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data do nothing.
        if (requestCode == REQUEST_PICK_DRAMA && resultCode == Activity.RESULT_OK && data != null) {
            DramaBean drama = (DramaBean) data.getSerializableExtra("data");
            // Room id 0 and create set to true make RoomEditActivity build a new room for this
            // drama rather than enter one.
            RoomEditActivity.start(getContext(), drama.getId(), 0, true);
        }
    }

    @Override
    public String getRequestUrl() {
        return "/api/v3/room/list";
    }

    @Override
    public List<CardItem> parseData(String json) {
        List<CardItem> data = new ArrayList<>();
        try {
            // The response's data field is a Base64 string, and decoding it gives the bytes of a
            // ChatRoomPage.
            ChatRoomProto.ChatRoomPage page = ChatRoomProto.ChatRoomPage.parseFrom(Base64.decode(new JsonResponse(json).getData(String.class), Base64.DEFAULT));
            // The member row is cleared on each parse, so it stays empty when no listed room
            // matches the current one.
            membersLayout.removeAllViews();
            ChatRoomProto.ChatRoomVO current = DramaCache.getInstance().getChatRoom();
            for (ChatRoomProto.ChatRoomVO room : page.getChatRoomList()) {
                data.add(new CardItem(66, room));
                // Rooms are compared by id with the room cached in DramaCache. When no room is
                // cached, no members are shown.
                if (current != null && room.getId() == current.getId()) {
                    // 房主与在线的成员（同房间页的 onRoomInfo）
                    List<UserProto.UserVO> users = new ArrayList<>();
                    // The creator comes first, built from the room's creator id and head image,
                    // followed by the users of the first user list if there is one.
                    users.add(UserProto.UserVO.newBuilder().setUserId(room.getCreatorId()).setUserHeadImg(room.getUserHeadImg()).build());
                    if (room.getUserListCount() > 0) {
                        users.addAll(room.getUserList(0).getUserList());
                    }
                    for (UserProto.UserVO user : users) {
                        RoomIdHeadImpl head = new RoomIdHeadImpl(getContext());
                        head.bindData(new CardItem(user));
                        membersLayout.addView(head);
                    }
                }
            }
        } catch (Exception e) {
            // Any decode or parse failure is printed, and the list returned holds only the cards
            // added before it, possibly none.
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public int getPageSize() {
        // Returned together with load-more switched off.
        return 10000;
    }
}
