package com.galvivo.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.base.model.proto.ChatRoomProto;
import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.module.personal.ActivityLoginV2;
import com.galvivo.module.room.detail.RoomEditActivity;
import com.galvivo.module.room.loading.RoomLoadingActivity;
import com.galvivo.request.net.data.JsonResponse;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.user.UserProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import app.room.RoomSocketManager;
import app.state.DramaCache;
import app.tab.CardFactories;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class RoomCardTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        UserProvider.getInstance().logout();
    }

    @After
    public void tearDown() {
        RoomSocketManager.getInstance().disconnect(app);
    }

    private void signIn() throws Exception {
        UserProvider.getInstance().requestLoginByUncode(UUID.randomUUID().toString(), true, null);
        TestBackend.await(() -> UserProvider.getInstance().isLogin());
    }

    private List<ChatRoomProto.ChatRoomVO> rooms() throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        ApiClient.getInstance().get("/api/v3/room/list", null, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                got.set(new JsonResponse(data).getData(String.class));
            }
        });
        TestBackend.await(() -> got.get() != null);
        return ChatRoomProto.ChatRoomPage.parseFrom(Base64.getDecoder().decode(got.get())).getChatRoomList();
    }

    private Intent clickRoom(ChatRoomProto.ChatRoomVO room) {
        AbsCardItemView card = CardFactories.getInstance().createView(app, 65);
        card.bindData(new CardItem(65, room));
        card.performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void roomCardsOpenTheRoomOrAskForItsPassword() throws Exception {
        List<ChatRoomProto.ChatRoomVO> rooms = rooms();
        assertEquals(ActivityLoginV2.class.getName(), clickRoom(rooms.get(0)).getComponent().getClassName());
        signIn();
        // 有密码且不是自己的房间：先输入密码，错误的密码被拒绝
        Intent edit = clickRoom(rooms.get(1));
        assertEquals(RoomEditActivity.class.getName(), edit.getComponent().getClassName());
        RoomEditActivity editActivity = open(RoomEditActivity.class, edit);
        ((EditText) editActivity.findViewById(R.id.et_room_pwd)).setText("654321");
        editActivity.findViewById(R.id.tv_confirm).performClick();
        RoomLoadingActivity loading = open(RoomLoadingActivity.class, shadowOf(app).getNextStartedActivity());
        TestBackend.await(loading::isFinishing);
        assertEquals("房间密码错误", ShadowToast.getTextOfLatestToast());
        // 没有密码的房间直接进入
        RoomLoadingActivity open = open(RoomLoadingActivity.class, clickRoom(rooms.get(0)));
        TextView status = open.findViewById(R.id.tv_loading);
        TestBackend.await(() -> "已进入房间".equals(status.getText().toString()));
    }

    @Test
    public void createdRoomIsListedWithItsPassword() throws Exception {
        signIn();
        RoomEditActivity edit = open(RoomEditActivity.class, new Intent(app, RoomEditActivity.class)
                .putExtra("videoId", 102).putExtra("create", true));
        ((EditText) edit.findViewById(R.id.et_room_name)).setText("周末影院");
        ((EditText) edit.findViewById(R.id.et_room_pwd)).setText("123");
        edit.findViewById(R.id.tv_confirm).performClick();
        assertEquals("您不能输入小于6个字符的密码", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_room_pwd)).setText("888888");
        edit.findViewById(R.id.tv_confirm).performClick();
        TestBackend.await(edit::isFinishing);
        RoomLoadingActivity loading = open(RoomLoadingActivity.class, shadowOf(app).getNextStartedActivity());
        TextView status = loading.findViewById(R.id.tv_loading);
        TestBackend.await(() -> "已进入房间".equals(status.getText().toString()));
        ChatRoomProto.ChatRoomVO created = rooms().get(rooms().size() - 1);
        assertEquals("周末影院", created.getRoomName());
        assertTrue(created.getHavePwd());
        assertEquals(102, created.getVideoId());

        // 房主判断
        DramaCache.getInstance().setChatRoom(created);
        assertFalse(DramaCache.getInstance().isNotOwner());
        DramaCache.getInstance().setChatRoom(rooms().get(0));
        assertTrue(DramaCache.getInstance().isNotOwner());
        assertEquals(String.valueOf(rooms().get(0).getId()), DramaCache.getInstance().roomId);
    }
}
