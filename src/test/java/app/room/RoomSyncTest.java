/*
 * Registers the test itself on EventBus and records BindEvent and VideoInfoEvent objects in
 * arrival order. The helpers connect the app side, consume its bind result and load room info into
 * RoomSession, while a second member speaks the relay's line protocol over a raw socket. One test
 * creates a room through the API so that the app user owns it. The other enters room 3, which
 * member 90001 has already joined.
 */
package app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.base.model.proto.ApiResultProto;
import com.base.model.proto.ChatRoomProto;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.user.UserProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import app.common.ServerConfig;
import app.session.RoomSession;
import events.BindEvent;
import events.VideoInfoEvent;
import helper.DramaUtil;
import network.BaseObserver;
import network.RxSchedulers;
import roomapi.RoomApi;
import service.RoomService;
import testutil.TestBackend;

/** 房间页的同步：房主的播放状态经中继到观众，观众收到的控制成为粘性 VideoInfoEvent；房间信息与影片详情的载入 */
@RunWith(RobolectricTestRunner.class)
public class RoomSyncTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the two subscribers and drained from the front by enterRoom and nextVideoInfo, so
     * each read takes the oldest unread event.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private Socket other;
    private BufferedReader otherIn;

    @Subscribe
    public void onBind(BindEvent event) {
        events.add(event);
    }

    @Subscribe(sticky = true)
    public void onVideoInfo(VideoInfoEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        UserProvider.getInstance().logout();
        UserProvider.getInstance().requestLoginByUncode(UUID.randomUUID().toString(), true, null);
        TestBackend.await(() -> UserProvider.getInstance().isLogin());
        // Sticky subscribers get the stored sticky event when they register, so clearing it first
        // keeps one left by an earlier test out of events.
        EventBus.getDefault().removeStickyEvent(VideoInfoEvent.class);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        RoomSocketManager.getInstance().disconnect(context);
        // Clearing roomInfo stops the loaded room record from carrying into the next test.
        RoomSession.getInstance().roomInfo = null;
        if (other != null) other.close();
    }

    /** 另一位成员直接按 CIM 线格式连上中继 */
    private void otherJoins(String uid, String roomId) throws Exception {
        URL url = new URL(ServerConfig.socketUrl);
        other = new Socket(url.getHost(), url.getPort());
        otherIn = new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8));
        otherSends("client_bind", "{\"uid\":\"" + uid + "\",\"roomId\":\"" + roomId + "\"}");
        assertTrue(otherIn.readLine().contains("\"code\":\"200\""));
    }

    private void otherSends(String key, String data) throws Exception {
        OutputStream out = other.getOutputStream();
        // These frames carry only key and data; data is inserted as raw JSON, so it must be object
        // text.
        out.write(("{\"type\":\"sent\",\"body\":{\"key\":\"" + key + "\",\"data\":" + data + "}}\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    /** 另一位成员收到的下一条消息 */
    private JsonObject otherGets(String action) throws Exception {
        JsonObject body = JsonParser.parseString(otherIn.readLine()).getAsJsonObject().getAsJsonObject("body");
        assertEquals(action, body.get("action").getAsString());
        // extra is itself a JSON string, so it is parsed a second time to reach fields such as
        // videoProgress.
        return JsonParser.parseString(body.get("extra").getAsString()).getAsJsonObject();
    }

    /** 打开房间页的那一步：连上长连接、自动进房间，再取房间信息 */
    private ChatRoomProto.ChatRoomVO enterRoom(String roomId) throws Exception {
        RoomSession.getInstance().roomId = roomId;
        RoomSession.getInstance().joinFlag = "1";
        RoomSocketManager.getInstance().connect(context);
        TestBackend.await(() -> !events.isEmpty());
        // The BindEvent is removed so that later reads of events see only what arrives after the
        // bind.
        assertEquals("200", ((BindEvent) events.remove(0)).result.getCode());
        return roomInfo(roomId);
    }

    private ChatRoomProto.ChatRoomVO roomInfo(String roomId) throws Exception {
        AtomicReference<ChatRoomProto.ChatRoomVO> got = new AtomicReference<>();
        // A failed call stores the default instance instead of null, so the wait ends either way
        // and the caller sees zero or empty fields instead of hanging.
        RoomApi.getRoomInfo(context, Long.parseLong(roomId), (success, info) -> got.set(success ? info : ChatRoomProto.ChatRoomVO.getDefaultInstance()));
        TestBackend.await(() -> got.get() != null);
        RoomSession.getInstance().updateRoomInfo(got.get());
        return got.get();
    }

    private VideoInfoEvent nextVideoInfo() throws Exception {
        TestBackend.await(() -> !events.isEmpty());
        // The cast assumes the oldest event is a VideoInfoEvent; a BindEvent at the front would
        // throw ClassCastException.
        return (VideoInfoEvent) events.remove(0);
    }

    @Test
    public void ownersPlayStateReachesTheAudience() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("name", "同步测试");
        params.put("dramaId", "201");
        AtomicReference<String> created = new AtomicReference<>();
        ApiClient.getInstance().post("/api/v3/room/create", params, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The new room's id is read from data.id of the JSON response and used as a string
                // from here on.
                created.set(JsonParser.parseString(data).getAsJsonObject().getAsJsonObject("data").get("id").getAsString());
            }
        });
        TestBackend.await(() -> created.get() != null);
        String roomId = created.get();
        enterRoom(roomId);
        // The app user created this room, so after entering it the session must not count them as
        // audience.
        assertFalse(RoomSession.getInstance().isAudience());
        otherJoins("77", roomId);

        RoomSocketManager m = RoomSocketManager.getInstance();
        // Example: progress 42 with the fourth argument false reaches the other member as pause
        // "1" with updateProgress "1".
        m.syncProgress(context, 201, 42, false, true);           // 暂停（立即发出）
        JsonObject control = otherGets("video_control");
        assertEquals("42", control.get("videoProgress").getAsString());
        assertEquals("1", control.get("pause").getAsString());
        assertEquals("1", control.get("updateProgress").getAsString());

        m.syncProgress(context, 201, 43, true, false);           // 播放中的进度由心跳带出
        m.sendHeartbeat(context);
        control = otherGets("video_control");
        assertEquals("43", control.get("videoProgress").getAsString());
        assertEquals("0", control.get("pause").getAsString());

        // videoNum is set directly on the manager; selectEpisode sends it together with play
        // source "1".
        m.videoNum = "2";
        m.selectEpisode(context, "1", "1");
        control = otherGets("video_control");
        assertEquals("2", control.get("videoNum").getAsString());
        assertEquals("1", control.get("playSource").getAsString());

        // 房间记下房主的状态，后来的人从房间信息接着看
        ChatRoomProto.ChatRoomVO info = roomInfo(roomId);
        // The server record shows progress 0 here, while videoNum 2 and play source "1" match the
        // last selectEpisode, and member 77 is listed first.
        assertEquals(0, info.getVideoProgress());
        assertEquals(2, info.getVideoNum());
        assertEquals("1", info.getPlaySource());
        assertEquals(77, info.getUserList(0).getUser(0).getUserId());

        otherSends("newcomer", "{\"uid\":\"77\",\"userHeadImg\":\"null\"}");
        assertEquals("newcomer", nextVideoInfo().message.getAction());
        // Besides reaching the subscriber, the newcomer event stays stored as the sticky
        // VideoInfoEvent.
        assertEquals("newcomer", EventBus.getDefault().getStickyEvent(VideoInfoEvent.class).message.getAction());
    }

    @Test
    public void audienceLoadsTheRoomAndFollowsTheOwner() throws Exception {
        otherJoins("90001", "3");
        ChatRoomProto.ChatRoomVO info = enterRoom("3");
        assertTrue(RoomSession.getInstance().isAudience());
        assertEquals(201, info.getVideoId());
        // Called directly here; the owner's socket must then read a newcomer frame whose uid is
        // the app user's id.
        RoomSocketManager.getInstance().onRoomBound(context);     // 观众进来，房主被告知
        assertEquals(String.valueOf(UserProvider.getInstance().getUser().getUserId()), otherGets("newcomer").get("uid").getAsString());

        // 影片详情（protobuf），带各集
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(info.getVideoId()));
        AtomicReference<DramaBean> drama = new AtomicReference<>();
        // The detail call runs with IO-to-main scheduling, and DramaUtil.parseDrama turns the
        // protobuf data into a DramaBean.
        RoomService.getInstance().getRoomDetail(map).compose(RxSchedulers.ioToMain()).subscribe(new BaseObserver<ApiResultProto.ApiResult>() {
            @Override
            public void onSuccess(ApiResultProto.ApiResult result) throws Throwable {
                drama.set(DramaUtil.parseDrama(result.getData()));
            }
        });
        TestBackend.await(() -> drama.get() != null);
        assertEquals("漫长的季节", drama.get().getName());
        assertEquals(3, drama.get().getVideos().size());
        assertEquals("ddyun://201/2", drama.get().getVideos().get(1).getPath());

        // 观众不能控制：同步被丢下，房主收到的下一条是聊天
        RoomSocketManager.getInstance().syncProgress(context, 201, 99, true, true);
        RoomSocketManager.getInstance().sendChatMessage(context, "开始吧");
        // otherGets asserts the action, so a video_control frame from the dropped sync would fail
        // this line if it arrived first.
        otherGets("chat_room_message");

        otherSends("video_control", "{\"uid\":\"90001\",\"videoProgress\":\"120\",\"pause\":\"1\",\"updateProgress\":\"1\"}");
        VideoInfoEvent control = nextVideoInfo();
        assertEquals("video_control", control.message.getAction());
        // The string "120" from the event's extra JSON becomes 120 through DramaUtil.toLong.
        assertEquals(120, DramaUtil.toLong(utils.JsonUtil.getString(utils.JsonUtil.parse(control.message.getExtra()), "videoProgress")));
        // The owner's control also updates the server record, so fresh room info shows progress
        // 120.
        assertEquals(120, roomInfo("3").getVideoProgress());
        otherSends("dissolve", "{\"uid\":\"90001\"}");
        assertEquals("dissolve", nextVideoInfo().message.getAction());
    }
}
