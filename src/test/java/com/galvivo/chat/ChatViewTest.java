/*
 * Drives the chat view end to end against the test backend. A second member is played by a raw
 * socket that writes the relay's newline-delimited JSON frames directly, while the app signs in,
 * gets its chat view from the chat provider registered with the service locator, and joins room 1.
 * The first test waits for each side's bind reply before anything is sent, then checks the other
 * member's message, the online count and the local echo of a line typed in the input bar. The
 * second test checks the input bar's guards on its own. tearDown leaves the room, disconnects the
 * app's socket and closes the raw one.
 */
package com.galvivo.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.chat.view.ChatAdapter;
import com.galvivo.chat.view.ChatInputLayout;
import com.galvivo.plugin.provider.IChatProvider;
import com.galvivo.user.UserProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import a6.ChatMessage;
import a6.ChatView;
import a6.RoomConfig;
import app.common.ServerConfig;
import app.module.ServiceLocator;
import app.room.NoOpCimListener;
import app.room.RoomSocketManager;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ChatViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * A copy-on-write list, because the reader thread appends lines while the test thread scans
     * them in otherGot(String).
     */
    private final List<String> otherGot = new CopyOnWriteArrayList<>();
    private Socket other;
    private ChatView chatView;

    @After
    public void tearDown() throws Exception {
        // chatView stays null in the input-bar test, hence the check; the room is left before the
        // app socket is dropped.
        if (chatView != null) chatView.leaveRoom();
        RoomSocketManager.getInstance().disconnect(activity);
        if (other != null) other.close();
    }

    /** 另一位成员（房主 90001）直接按 CIM 线格式连上中继，收到的行记在 otherGot */
    private void otherSends(String key, String data) throws Exception {
        // The socket is opened on the first send only, and one reader thread then records every
        // line until the stream ends; closing the socket in tearDown ends that thread through the
        // swallowed exception.
        if (other == null) {
            URL url = new URL(ServerConfig.socketUrl);
            other = new Socket(url.getHost(), url.getPort());
            new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8))) {
                    for (String line; (line = in.readLine()) != null; ) otherGot.add(line);
                } catch (Exception ignored) {
                }
            }).start();
        }
        // Key and data are spliced in without escaping, so data must already be valid JSON; for
        // example key "newcomer" produces
        // {"type":"sent","body":{"key":"newcomer","timestamp":1,"data":{...}}} followed by a
        // newline.
        other.getOutputStream().write(("{\"type\":\"sent\",\"body\":{\"key\":\"" + key + "\",\"timestamp\":1,\"data\":" + data + "}}\n")
                .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * A substring match over every line received so far, so a fragment such as "\"code\":\"200\""
     * finds the reply whatever other fields it carries.
     */
    private boolean otherGot(String text) {
        return otherGot.stream().anyMatch(line -> line.contains(text));
    }

    @Test
    public void twoMembersSeeEachOthersMessagesInTheChatView() throws Exception {
        TestBackend.start();
        // A random device code makes each run sign in as a new user.
        UserProvider.getInstance().requestLoginByUncode(UUID.randomUUID().toString(), true, null);
        TestBackend.await(() -> UserProvider.getInstance().isLogin());
        // The other member binds first, and the test waits for its 200 reply so it is already in
        // room 1 when the app joins.
        otherSends("client_bind", "{\"uid\":\"90001\",\"roomId\":\"1\"}");
        TestBackend.await(() -> otherGot("\"code\":\"200\""));

        IChatProvider provider = (IChatProvider) ServiceLocator.getInstance().getService(IChatProvider.class);
        chatView = provider.createChatView(activity);
        activity.setContentView(chatView.getChatView());
        provider.configChatView(chatView, new RoomConfig("一起看电影", "流浪地球 第1集", "", "", 1));
        assertEquals("正在直播", ((TextView) activity.findViewById(R.id.r)).getText().toString());
        AtomicBoolean bound = new AtomicBoolean();   // 进房只绑定（newcomer 由房间页发出）
        // The listener is registered before joinRoom so the bind reply cannot arrive unseen;
        // replies for any room other than "1" are ignored.
        RoomSocketManager.getInstance().addListener(new NoOpCimListener() {
            @Override
            public void onReplyReceived(ReplyBody reply) {
                if ("1".equals(reply.get("roomId"))) bound.set(true);
            }
        });
        chatView.joinRoom(1);
        TestBackend.await(bound::get);

        // 对方的文字与对方看到的在线人数
        otherSends("chat_room_message", "{\"uid\":\"90001\",\"roomId\":\"1\",\"username\":\"房主\",\"content\":\"你好\"}");
        otherSends("newcomer", "{\"uid\":\"90001\",\"roomId\":\"1\",\"userName\":\"房主\"}");
        RecyclerView list = activity.findViewById(R.id.l);
        // Frames arrive on the socket thread, so this waits for at least two rows instead of
        // asserting at once.
        TestBackend.await(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals("在线：2", ((TextView) activity.findViewById(R.id.m)).getText().toString());

        // 输入栏发出的文字到达对方，自己的显示在右侧（卡片 4）
        ((EditText) activity.findViewById(R.id.a)).setText("大家好");
        activity.findViewById(R.id.q).performClick();
        // This is the adapter's live item list, so the wait below sees rows that are added after
        // the click.
        List<CardItem> items = ((ChatAdapter) list.getAdapter()).getItems();
        // Both conditions are required: the text reached the other socket, and the local list grew
        // to three rows, in arrival order.
        TestBackend.await(() -> otherGot("\"content\":\"大家好\"") && items.size() == 3);
        assertEquals(3, items.get(0).getType());
        assertEquals("你好", ((ChatMessage) items.get(0).getData()).getContent());
        assertEquals("房主", ((ChatMessage) items.get(0).getData()).getSender());
        assertEquals(5, items.get(1).getType());
        assertEquals(4, items.get(2).getType());
        // A successful send clears the input field.
        assertTrue(((EditText) activity.findViewById(R.id.a)).getText().toString().isEmpty());
    }

    @Test
    public void inputBarRefusesEmptyTextAndAnUnsetRoom() {
        // The input bar is built on its own with no room set, so no backend is needed.
        ChatInputLayout input = new ChatInputLayout(activity);
        activity.setContentView(input);
        input.findViewById(R.id.q).performClick();
        // The empty-text check comes first; only once text is present does the missing room id
        // produce the second toast.
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.a)).setText("你好");
        input.findViewById(R.id.q).performClick();
        assertEquals("房间Id出错！", ShadowToast.getTextOfLatestToast());
    }
}
