/*
 * Exercises the room center tab of the main activity against the test backend: listing rooms,
 * joining a password-protected one as a second user, and creating a room for a drama picked in
 * search. Activities started by taps are not run on their own. The helpers pull each started
 * intent from the application's queue and build that activity by hand, so a test steps through
 * login, password entry and the loading page in order. Room data from the backend is a
 * Base64-encoded protobuf page, which rooms decodes to check what the server stored. Every test
 * starts signed out and disconnects the room socket afterwards.
 */
package com.galvivo.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.base.model.proto.ChatRoomProto;
import com.dandanaixc.androie.R;
import com.galvivo.MainTabActivity;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.module.personal.ActivityLoginV2;
import com.galvivo.module.room.center.FragmentRoomHost;
import com.galvivo.module.room.detail.RoomEditActivity;
import com.galvivo.module.room.loading.RoomLoadingActivity;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.module.search.FragmentSearchHost;
import com.galvivo.module.search.FragmentSearchPager;
import com.galvivo.request.net.data.DramaBean;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import app.room.RoomSocketManager;
import app.state.DramaCache;
import app.tab.TabFactory;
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
        // The room socket manager is shared across tests, so each test disconnects it before the
        // next one starts.
        RoomSocketManager.getInstance().disconnect(app);
    }

    private void signIn() throws Exception {
        // Uses a fresh random uncode on each call, so a second call after logout signs in as a
        // different member.
        UserProvider.getInstance().requestLoginByUncode(UUID.randomUUID().toString(), true, null);
        TestBackend.await(() -> UserProvider.getInstance().isLogin());
    }

    private List<ChatRoomProto.ChatRoomVO> rooms() throws Exception {
        AtomicReference<String> got = new AtomicReference<>();
        ApiClient.getInstance().get("/api/v3/room/list", null, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The response's data field is a Base64 string, which is decoded and parsed as a
                // ChatRoomPage below.
                got.set(new JsonResponse(data).getData(String.class));
            }
        });
        TestBackend.await(() -> got.get() != null);
        return ChatRoomProto.ChatRoomPage.parseFrom(Base64.getDecoder().decode(got.get())).getChatRoomList();
    }

    /** 从主界面进入放映厅标签（f13），等到列表载入 */
    private FragmentRoomHost openRoomCenter() throws Exception {
        // Refreshes the config and waits for the f13 tab config before building the main activity,
        // so its tab bar can find a view tagged f13.
        r4.ConfigManager.getInstance().refresh();
        TestBackend.await(() -> TabFactory.findTabConfig("f13") != null);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.tabBar.findViewWithTag("f13").performClick();
        FragmentRoomHost host = (FragmentRoomHost) main.getCurrentFragment();
        // Waits for at least the four seed rooms the tests use.
        TestBackend.await(() -> host.getDataList().size() >= 4);
        return host;
    }

    /** 在放映厅的列表里点名为 name 的房间 */
    private void tapRoom(FragmentRoomHost host, String name) throws Exception {
        RecyclerView list = host.getView().findViewById(R.id.recycler_view);
        // Adapter position is the data index plus one for the list header. The scan has no end
        // check, so an unknown name ends in an index exception from getDataList.
        int position = 1;   // 列表头之后
        while (!name.equals(((ChatRoomProto.ChatRoomVO) host.getDataList().get(position - 1).getData()).getRoomName())) position++;
        int at = position;
        // Scrolling binds the row's holder so it can be clicked.
        list.scrollToPosition(at);
        TestBackend.await(() -> list.findViewHolderForAdapterPosition(at) != null);
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
    }

    /** 下一个打开的 type 页（之前打开的其他页跳过） */
    private Intent started(Class<?> type) {
        // Drains the started-activity queue: intents of other types are consumed and dropped, and
        // an empty queue fails the test.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) return i;
        }
        throw new AssertionError("not started: " + type.getName());
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void enterPassword(String pwd) {
        // The edit page is built from the intent a room tap started; the password is typed and
        // confirmed there.
        RoomEditActivity edit = open(RoomEditActivity.class, started(RoomEditActivity.class));
        ((EditText) edit.findViewById(R.id.et_room_pwd)).setText(pwd);
        edit.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void aSecondMemberJoinsARoomFromTheRoomCenter() throws Exception {
        // The owner creates a password-protected room for drama 201 straight through the API, then
        // signs out so the room center opens signed out.
        signIn();   // 房主建一个有密码的房间
        Map<String, String> params = new HashMap<>();
        params.put("name", "私密放映");
        params.put("password", "246810");
        params.put("dramaId", "201");
        AtomicReference<String> created = new AtomicReference<>();
        ApiClient.getInstance().post("/api/v3/room/create", params, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                created.set(data);
            }
        });
        TestBackend.await(() -> created.get() != null);
        UserProvider.getInstance().logout();

        FragmentRoomHost host = openRoomCenter();
        tapRoom(host, "私密放映");
        // Signed out, a room tap starts the login page instead of joining.
        started(ActivityLoginV2.class);   // 先登录
        signIn();   // 另一位成员
        tapRoom(host, "私密放映");
        // A wrong password makes the loading page finish with the wrong-password toast.
        enterPassword("654321");
        RoomLoadingActivity refused = open(RoomLoadingActivity.class, started(RoomLoadingActivity.class));
        TestBackend.await(refused::isFinishing);
        assertEquals("房间密码错误", ShadowToast.getTextOfLatestToast());
        tapRoom(host, "私密放映");
        enterPassword("246810");
        RoomLoadingActivity loading = open(RoomLoadingActivity.class, started(RoomLoadingActivity.class));
        TextView status = loading.findViewById(R.id.tv_loading);
        // The right password lets the loading page reach its entered status.
        TestBackend.await(() -> "已进入房间".equals(status.getText().toString()));
        // 没有密码的房间直接进入
        tapRoom(host, "一起看电影");
        started(RoomLoadingActivity.class);
    }

    @Test
    public void theRoomCenterListsTheRoomsAndCreatesOneForAPickedDrama() throws Exception {
        signIn();
        FragmentRoomHost host = openRoomCenter();
        List<String> names = new ArrayList<>();
        for (CardItem item : host.getDataList()) names.add(((ChatRoomProto.ChatRoomVO) item.getData()).getRoomName());
        // All four seed rooms must be listed; other rooms may be there too.
        assertTrue(names.containsAll(List.of("一起看电影", "私人放映厅", "追剧小组", "子弹放映厅")));

        // 创建房间：先在搜索页选片
        host.getView().findViewById(R.id.tv_create_room).performClick();
        ShadowActivity main = shadowOf(host.requireActivity());
        ShadowActivity.IntentForResult pick = main.getNextStartedActivityForResult();
        ActivitySearch search = open(ActivitySearch.class, pick.intent);
        FragmentSearchHost searchHost = (FragmentSearchHost) search.getSupportFragmentManager().findFragmentById(R.id.fragment_search);
        RecyclerView results = null;
        for (androidx.fragment.app.Fragment f : searchHost.getChildFragmentManager().getFragments())
            if (f instanceof FragmentSearchPager && "全部".equals(((FragmentSearchPager) f).getPagerTag().name)) results = f.getView().findViewById(R.id.recycler_view);
        RecyclerView all = results;
        TestBackend.await(() -> all.getChildCount() > 0);
        all.getChildAt(0).performClick();
        // Picking a result puts the DramaBean in the result intent's data extra. receiveResult
        // hands it back to the main activity, which then starts the edit page.
        DramaBean drama = (DramaBean) shadowOf(search).getResultIntent().getSerializableExtra("data");
        main.receiveResult(pick.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());

        RoomEditActivity edit = open(RoomEditActivity.class, started(RoomEditActivity.class));
        ((EditText) edit.findViewById(R.id.et_room_name)).setText("周末影院");
        ((EditText) edit.findViewById(R.id.et_room_pwd)).setText("123");
        edit.findViewById(R.id.tv_confirm).performClick();
        // Three characters are under the six-character minimum for a password.
        assertEquals("您不能输入小于6个字符的密码", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_room_pwd)).setText("888888");
        edit.findViewById(R.id.tv_confirm).performClick();
        // A valid form finishes the edit page once the room is created, and a loading page is
        // started.
        TestBackend.await(edit::isFinishing);
        RoomLoadingActivity loading = open(RoomLoadingActivity.class, started(RoomLoadingActivity.class));
        TextView status = loading.findViewById(R.id.tv_loading);
        TestBackend.await(() -> "已进入房间".equals(status.getText().toString()));
        ChatRoomProto.ChatRoomVO created = null;
        // Finds the new room in the server's list; if it is absent, created stays null and the
        // checks below throw.
        for (ChatRoomProto.ChatRoomVO room : rooms()) if ("周末影院".equals(room.getRoomName())) created = room;
        assertTrue(created.getHavePwd());
        assertEquals(drama.getId(), created.getVideoId());

        // 房主判断
        DramaCache.getInstance().setChatRoom(created);
        assertFalse(DramaCache.getInstance().isNotOwner());
        // 所在房间的成员在列表头（房主带标记）
        host.onRefresh();
        ViewGroup members = host.getView().findViewById(R.id.layout_room_members);
        TestBackend.await(() -> members.getChildCount() == 1);
        assertEquals(View.VISIBLE, members.getChildAt(0).findViewById(R.id.iv_master).getVisibility());
        // Another room, the first one listed, makes the user not the owner, and roomId holds that
        // room's id as a string.
        DramaCache.getInstance().setChatRoom(rooms().get(0));
        assertTrue(DramaCache.getInstance().isNotOwner());
        assertEquals(String.valueOf(rooms().get(0).getId()), DramaCache.getInstance().roomId);
    }
}
