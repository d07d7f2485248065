/*
 * Robolectric tests for the watch-together room page, where the app under test is either the owner
 * or an audience member and a second client plays the other member over a raw TCP socket to the
 * relay at ServerConfig.socketUrl. setUp starts the test backend, makes every media source report
 * a 60-second duration and logs in a fresh account. Each room test binds the socket client with
 * otherJoins before openRoom builds the activity and waits for playback. The socket client writes
 * newline-terminated JSON frames through otherSends and reads them through otherReceives, which
 * also counts newcomer notices in the shared newcomers field. Two more tests check the episode
 * menu dialog and title formatting without a room.
 */
package com.galvivo.module.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.galvivo.chat.view.ChatAdapter;
import com.galvivo.module.player.RoomDetailFragment;
import com.galvivo.module.player.menus.EpisodeMenuListDialog;
import com.galvivo.module.room.detail.RoomDetailActvity;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.views.PlayerControllerImpl;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.user.UserProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import a6.ChatMessage;
import app.common.ServerConfig;
import app.helper.DramaTitles;
import app.room.RoomSocketManager;
import app.session.RoomSession;
import testutil.TestBackend;

/** 一起看：房主与一位观众（另一个客户端，按 CIM 线格式直连中继）在同一房间；房间页下方是详情与聊天两页 */
@RunWith(RobolectricTestRunner.class)
public class RoomDetailTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set only by openRoom and stays null in tests that never open the page, which is why tearDown
     * checks it before driving the lifecycle.
     */
    private ActivityController<RoomDetailActvity> page;
    /**
     * The second client's connection, opened by otherJoins and closed in tearDown; null when a
     * test never joins a second client.
     */
    private Socket other;
    private BufferedReader otherIn;
    /**
     * Incremented only inside otherReceives, so it counts notices read while waiting for other
     * frames, not ones still unread in the stream.
     */
    private int newcomers;   // 另一个客户端收到的进房通知

    @Before
    public void setUp() throws Exception {
        // Started before any request, since the login below and every room call go through it.
        TestBackend.start();
        // Every source reports 60,000 ms, so a 0.5 seek lands at 30,000 ms and totalTime becomes
        // positive once the media is prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        UserProvider.getInstance().logout();
        // A random code each run keeps one test's login state from carrying into the next, after
        // the logout above clears the previous user.
        UserProvider.getInstance().requestLoginByUncode(UUID.randomUUID().toString(), true, null);
        // Login completes asynchronously, so the test waits until the provider reports a logged-in
        // user.
        TestBackend.await(() -> UserProvider.getInstance().isLogin());
    }

    @After
    public void tearDown() throws Exception {
        // Pause, stop and destroy in that order so the page releases its player through the normal
        // lifecycle.
        if (page != null) page.pause().stop().destroy();
        // The app's room socket comes from a shared instance, so it is disconnected here or it
        // would outlive the test.
        RoomSocketManager.getInstance().disconnect(context);
        if (other != null) other.close();
    }

    /**
     * Connects to the host and port parsed from the socket URL, binds the given uid to roomId and
     * asserts the reply; must run before otherSends or otherReceives.
     */
    private void otherJoins(String uid, String roomId) throws Exception {
        URL url = new URL(ServerConfig.socketUrl);
        other = new Socket(url.getHost(), url.getPort());
        // A 10-second read timeout makes a missing frame fail the test with a
        // SocketTimeoutException instead of hanging.
        other.setSoTimeout(10_000);
        otherIn = new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8));
        otherSends("client_bind", "{\"uid\":\"" + uid + "\",\"roomId\":\"" + roomId + "\"}");
        // The first line after binding is taken as the bind acknowledgement; any other frame
        // arriving first fails this assert.
        assertTrue(otherIn.readLine().contains("\"code\":\"200\""));
    }

    /**
     * data must already be JSON text; for key user_exit and data {"uid":"9"} the line sent is
     * {"type":"sent","body":{"key":"user_exit","timestamp":1,"data":{"uid":"9"}}} followed by a
     * newline, which lets the relay split frames by line.
     */
    private void otherSends(String key, String data) throws Exception {
        other.getOutputStream().write(("{\"type\":\"sent\",\"body\":{\"key\":\"" + key + "\",\"timestamp\":1,\"data\":" + data + "}}\n")
                .getBytes(StandardCharsets.UTF_8));
        // Flushed per frame so the relay gets each message before the test starts waiting for its
        // effect.
        other.getOutputStream().flush();
    }

    /** 另一个客户端收到的下一条满足条件的消息的 extra */
    private JsonObject otherReceives(Predicate<JsonObject> match) throws Exception {
        // Loops until a frame matches; non-matching frames are dropped, so a frame skipped here
        // can never be matched by a later call, and only a match or a read exception such as the
        // timeout ends the loop.
        while (true) {
            JsonObject line = JsonParser.parseString(otherIn.readLine()).getAsJsonObject();
            // Counted by a text search on the whole frame before the extra check, so notices are
            // counted whether or not they carry an extra field.
            if (line.toString().contains("\"action\":\"newcomer\"")) newcomers++;
            // Frames without body.extra, such as acknowledgements, are skipped without testing the
            // predicate.
            if (!line.has("body") || !line.getAsJsonObject("body").has("extra")) continue;
            // extra arrives as a JSON string nested in the frame, so it is parsed a second time
            // into an object for the predicate.
            JsonObject extra = JsonParser.parseString(line.getAsJsonObject("body").get("extra").getAsString()).getAsJsonObject();
            if (match.test(extra)) return extra;
        }
    }

    /** 打开房间页，等到房间的视频在播放 */
    private BaseVideoPlayerView openRoom(String roomId) throws Exception {
        // The session room id is set before the activity is built so it agrees with the integer
        // roomId extra; a non-numeric id makes parseInt throw.
        RoomSession.getInstance().roomId = roomId;
        page = Robolectric.buildActivity(RoomDetailActvity.class,
                new Intent(context, RoomDetailActvity.class).putExtra("roomId", Integer.parseInt(roomId))).setup();
        BaseVideoPlayerView player = page.get().findViewById(R.id.room_player);
        // Requiring both isPlaying and a positive totalTime ensures the 60-second media is
        // prepared before tests read positions or seek.
        TestBackend.await(() -> player.isPlaying() && ((PlayerControllerImpl) player.controller).totalTime > 0);
        return player;
    }

    @Test
    public void ownersPauseAndSeekReachTheRoom() throws Exception {
        // The id is set from the create callback and the test polls the reference until it is
        // non-null.
        AtomicReference<String> created = new AtomicReference<>();
        Map<String, String> params = new HashMap<>();
        params.put("name", "周末影院");
        params.put("password", "");
        params.put("dramaId", "201");
        ApiClient.getInstance().post("/api/v3/room/create", params, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Reads data.id as a string, so a numeric id becomes its decimal text for openRoom
                // to parse back.
                created.set(JsonParser.parseString(data).getAsJsonObject().getAsJsonObject("data").get("id").getAsString());
            }
        });
        TestBackend.await(() -> created.get() != null);
        // The second client binds before the page opens, so it is already in the room to receive
        // the owner's first control messages.
        otherJoins("90009", created.get());
        BaseVideoPlayerView player = openRoom(created.get());
        PlayerControllerImpl ctrl = player.getController();
        // The creator is the owner, so the seek bar is enabled; the audience test asserts the
        // opposite.
        assertTrue(ctrl.seekBar.isEnabled());

        ctrl.holder.topLayout.findViewById(R.id.iv_play).performClick();
        assertFalse(player.isPlaying());
        page.pause().resume();   // 离开再回来：暂停的仍暂停
        assertFalse(player.isPlaying());
        // The pause message must carry pause 1 with updateProgress 1; any earlier non-matching
        // frames are discarded by otherReceives.
        JsonObject paused = otherReceives(e -> e.has("updateProgress") && "1".equals(e.get("pause").getAsString()));
        assertEquals("1", paused.get("updateProgress").getAsString());

        ctrl.seekToPercent(1, 0.5f);
        // 0.5 of the 60,000 ms duration set in setUp gives exactly 30,000 ms, which both the local
        // position and the broadcast videoProgress must equal.
        TestBackend.await(() -> player.getCurrentPosition() == 30_000);
        JsonObject seek = otherReceives(e -> e.has("videoProgress") && "30000".equals(e.get("videoProgress").getAsString()));
        // The seek frame carries the logged-in owner's user id as a string.
        assertEquals(String.valueOf(UserProvider.getInstance().getUser().getUserId()), seek.get("uid").getAsString());

        // 播放器下是详情；房主在选集里点第02集：房间收到集数与播放源的序号
        ViewGroup episodes = page.get().findViewById(R.id.movie_episode_card);
        // The detail page is the default, so the episode card is visible without switching tabs.
        assertTrue(episodes.isShown());
        // Child index 1 is the second episode, so the broadcast videoNum is 2, one more than the
        // index.
        episodes.getChildAt(1).performClick();
        JsonObject pick = otherReceives(e -> e.has("videoNum"));
        assertEquals("2", pick.get("videoNum").getAsString());
        assertEquals("0", pick.get("playSource").getAsString());

        // 投屏：投屏界面拿到在播的片名
        player.startScreenCast(false);
        // Casting opens another activity whose name extra must start with the drama title and the
        // opening of the episode bracket, the format checked in titleIsNameEpisodeAndSource.
        assertTrue(shadowOf(page.get()).getNextStartedActivity().getStringExtra("name").startsWith("漫长的季节 ("));

        // 观众离开：房主的聊天里在线人数只剩自己
        otherSends("user_exit", "{\"uid\":\"90009\",\"roomId\":\"" + created.get() + "\"}");
        // After the exit frame the online count text must drop to exactly one.
        TestBackend.await(() -> "在线：1".equals(((TextView) page.get().findViewById(R.id.m)).getText().toString()));
    }

    @Test
    public void audienceFollowsTheOwnerAndLeavesWhenDissolved() throws Exception {
        otherJoins("90001", "3");   // 房间 3 的房主
        // Uid 90001 bound as room 3's owner, so the logged-in user opens this room as audience.
        BaseVideoPlayerView player = openRoom("3");
        PlayerControllerImpl ctrl = player.getController();
        // 观众不能拖动进度，也不能暂停
        assertFalse(ctrl.seekBar.isEnabled());
        assertFalse(ctrl.holder.topLayout.findViewById(R.id.iv_play).isEnabled());
        // The role is asserted on the session as well as through the disabled views.
        assertTrue(RoomSession.getInstance().isAudience());

        // A pause frame with updateProgress 1 and the current time as videoAdjustTime must stop
        // playback and move the audience to 30,000 ms; with no time elapsed no catch-up is added.
        otherSends("video_control", "{\"uid\":\"90001\",\"roomId\":\"3\",\"videoProgress\":\"30000\",\"pause\":\"1\",\"updateProgress\":\"1\","
                + "\"videoAdjustTime\":\"" + System.currentTimeMillis() + "\"}");
        TestBackend.await(() -> !player.isPlaying() && player.getCurrentPosition() == 30_000);

        // A resume frame with updateProgress 0 restarts playback without forcing a seek.
        otherSends("video_control", "{\"uid\":\"90001\",\"roomId\":\"3\",\"videoProgress\":\"30000\",\"pause\":\"0\",\"updateProgress\":\"0\"}");
        TestBackend.await(player::isPlaying);
        // 房主在播，10 秒前在第 10 秒：观众跳到第 20 秒左右
        otherSends("video_control", "{\"uid\":\"90001\",\"roomId\":\"3\",\"videoProgress\":\"10000\",\"pause\":\"0\",\"updateProgress\":\"1\","
                + "\"videoAdjustTime\":\"" + (System.currentTimeMillis() - 10_000) + "\"}");
        // The adjust time is 10 seconds in the past, so 10,000 ms plus about 10,000 ms elapsed
        // gives about 20,000 ms; the 25,000 upper bound allows for time spent before the check.
        TestBackend.await(() -> player.getCurrentPosition() >= 20_000 && player.getCurrentPosition() < 25_000);

        // 房主选了第02集（播放源序号 0）：观众的播放器换到第02集
        RoomDetailFragment fragment = (RoomDetailFragment) page.get().getSupportFragmentManager().findFragmentById(R.id.room_fragment_container);
        // The wait needs both the fragment's current episode to be 2 and the player playing again,
        // so it covers the whole switch rather than only the message arriving.
        otherSends("video_control", "{\"uid\":\"90001\",\"roomId\":\"3\",\"videoProgress\":\"0\",\"videoNum\":\"2\",\"playSource\":\"0\"}");
        TestBackend.await(() -> fragment.getCurrentVideo().getEpisode() == 2 && player.isPlaying());

        // 第二页是房间的聊天：两人看到彼此的话
        page.get().findViewById(R.id.room_tab_chat).performClick();
        RecyclerView messages = page.get().findViewById(R.id.l);
        // The chat page is shown only after the tab click.
        assertTrue(messages.isShown());
        otherSends("chat_room_message", "{\"uid\":\"90001\",\"roomId\":\"3\",\"username\":\"房主\",\"content\":\"第二集开始了\"}");
        // Each chat item's data is a ChatMessage; the wait scans every item for the text sent by
        // the other client.
        TestBackend.await(() -> ((ChatAdapter) messages.getAdapter()).getItems().stream()
                .anyMatch(i -> "第二集开始了".equals(((ChatMessage) i.getData()).getContent())));
        ((EditText) page.get().findViewById(R.id.a)).setText("来了");
        page.get().findViewById(R.id.q).performClick();
        // The typed text must reach the other client as a frame whose extra content equals it.
        otherReceives(e -> e.has("content") && "来了".equals(e.get("content").getAsString()));
        assertEquals(1, newcomers);   // 进房只通知一次

        otherSends("dissolve", "{\"uid\":\"90001\",\"roomId\":\"3\"}");
        // A dissolve frame from the owner must make the audience page finish itself.
        TestBackend.await(() -> page.get().isFinishing());
    }

    @Test
    public void episodeMenuOpensForADramaWithoutPlainVideoList() {
        // A bare FragmentActivity hosts the dialog, so nothing from the room page is needed.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The drama has a name but no videos list, the case this test covers.
        DramaBean drama = utils.JsonParser.getInstance().fromJson("{\"name\":\"流浪地球\"}", DramaBean.class);
        // null is passed as the third argument and the dialog must still show.
        EpisodeMenuListDialog.show(activity.getSupportFragmentManager(), drama, null);
        activity.getSupportFragmentManager().executePendingTransactions();
        // executePendingTransactions above commits the dialog fragment synchronously so its dialog
        // exists when checked.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void titleIsNameEpisodeAndSource() {
        // Expected title: the name, then the video's titleOld in parentheses, then its sourceCn in
        // square brackets.
        DramaBean drama = utils.JsonParser.getInstance().fromJson("{\"name\":\"漫长的季节\",\"videos\":[{\"titleOld\":\"第01集\",\"sourceCn\":\"蛋蛋云\"}]}", DramaBean.class);
        DramaVideosBean video = drama.getVideos().get(0);
        assertEquals("漫长的季节 (第01集) [蛋蛋云]", DramaTitles.formatTitle(drama, video));
        DramaBean noVideos = utils.JsonParser.getInstance().fromJson("{\"name\":\"流浪地球\"}", DramaBean.class);
        // When the drama has no videos the title is the bare name, even though a video is passed
        // in.
        assertEquals("流浪地球", DramaTitles.formatTitle(noVideos, video));
    }
}
