/*
 * Integration tests for RoomSocketManager against the test backend's relay. The app side signs in,
 * connects and binds to a room, while a second member talks to the relay over a raw TCP socket,
 * one JSON frame per line. A listener collects incoming messages and replies for the assertions,
 * and tearDown removes it and closes both connections. A last test checks InputValidator's rules
 * and toasts for chat content and room passwords.
 */
package app.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.farsunset.cim.sdk.android.CIMPushManager;
import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.galvivo.user.UserProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.ServerConfig;
import app.session.RoomSession;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class RoomSocketTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * These lists are written from listener callbacks while the test polls them, hence
     * copy-on-write lists.
     */
    private final List<Message> messages = new CopyOnWriteArrayList<>();
    private final List<ReplyBody> replies = new CopyOnWriteArrayList<>();
    private final NoOpCimListener listener = new NoOpCimListener() {
        @Override
        public void onMessageReceived(Message message) {
            messages.add(message);
        }

        @Override
        public void onReplyReceived(ReplyBody replyBody) {
            replies.add(replyBody);
        }
    };
    private Socket other;
    private BufferedReader otherIn;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        UserProvider.getInstance().logout();
        // Logging out and then signing in with a fresh random UUID sets up the user whose id the
        // chat test later compares with the relayed sender.
        UserProvider.getInstance().requestLoginByUncode(UUID.randomUUID().toString(), true, null);
        TestBackend.await(() -> UserProvider.getInstance().isLogin());
        RoomSocketManager.getInstance().addListener(listener);
    }

    @After
    public void tearDown() throws Exception {
        RoomSocketManager.getInstance().removeListener(listener);
        RoomSocketManager.getInstance().disconnect(context);
        if (other != null) other.close();
    }

    /** 另一位成员（房主 90001）直接按 CIM 线格式连上中继 */
    private void otherJoins(String roomId) throws Exception {
        URL url = new URL(ServerConfig.socketUrl);
        other = new Socket(url.getHost(), url.getPort());
        otherIn = new BufferedReader(new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8));
        otherSends("client_bind", "{\"uid\":\"90001\",\"roomId\":\"" + roomId + "\"}");
        // readLine blocks until the relay's first line back arrives, and that line must contain
        // code "200".
        assertTrue(otherIn.readLine().contains("\"code\":\"200\""));
    }

    private void otherSends(String key, String data) throws Exception {
        OutputStream out = other.getOutputStream();
        // Each frame is one newline-terminated line. data is spliced in as raw JSON, so callers
        // pass object text, and the timestamp is fixed at 1.
        out.write(("{\"type\":\"sent\",\"body\":{\"key\":\"" + key + "\",\"timestamp\":1,\"data\":" + data + "}}\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }

    private void join(String roomId, String password) throws Exception {
        RoomSession.getInstance().roomId = roomId;
        RoomSession.getInstance().roomPassword = password;
        RoomSocketManager.getInstance().connect(context);
        TestBackend.await(() -> CIMPushManager.isConnected(context));
        RoomSocketManager.getInstance().bindClient(context);
        // Waits for at least two replies; the tests then check the code of the first, "200" when
        // accepted or "403" for a wrong password.
        TestBackend.await(() -> replies.size() >= 2);
    }

    @Test
    public void chatAndPlayStatusReachTheOtherMember() throws Exception {
        // The raw member binds to room 1 first, so it is already in the room when the app side's
        // chat is relayed.
        otherJoins("1");
        join("1", null);
        assertEquals("200", replies.get(0).getCode());

        RoomSocketManager.getInstance().sendChatMessage(context, "大家好");
        JsonObject got = JsonParser.parseString(otherIn.readLine()).getAsJsonObject().getAsJsonObject("body");
        assertEquals("chat_room_message", got.get("action").getAsString());
        assertEquals("大家好", got.get("content").getAsString());
        assertEquals(String.valueOf(UserProvider.getInstance().getUser().getUserId()), got.get("sender").getAsString());

        otherSends("chat_room_message", "{\"uid\":\"90001\",\"roomId\":\"1\",\"format\":\"1\",\"content\":\"你好\"}");
        otherSends("video_control", "{\"uid\":\"90001\",\"roomId\":\"1\",\"videoProgress\":\"42\",\"pause\":\"1\"}");
        // Both frames must come back through onMessageReceived in the order sent: the chat first,
        // then the control whose extra holds the progress.
        TestBackend.await(() -> messages.size() >= 2);
        assertEquals("你好", messages.get(0).getContent());
        assertEquals("video_control", messages.get(1).getAction());
        assertTrue(messages.get(1).getExtra().contains("\"videoProgress\":\"42\""));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        join("2", "654321");
        assertEquals("403", replies.get(0).getCode());
        // Disconnecting and clearing replies lets the second join's reply be read at index 0
        // again.
        RoomSocketManager.getInstance().disconnect(context);
        replies.clear();
        // The same room accepts "123456" after refusing "654321", so the refusal depends on the
        // password, not the room.
        join("2", "123456");
        assertEquals("200", replies.get(0).getCode());
    }

    @Test
    public void inputRules() {
        InputValidator v = InputValidator.getInstance();
        assertFalse(v.isValidContent(""));
        assertEquals("您不能输入空字符", ShadowToast.getTextOfLatestToast());
        // A new char array is all '\0', so this builds 301 copies of 'a', which must be rejected.
        assertFalse(v.isValidContent(new String(new char[301]).replace('\0', 'a')));
        assertTrue(v.isValidContent("你好"));
        assertFalse(v.isValidPassword(""));
        // Five characters fail and six pass, so six is the shortest accepted password.
        assertFalse(v.isValidPassword("12345"));
        assertEquals("您不能输入小于6个字符的密码", ShadowToast.getTextOfLatestToast());
        assertTrue(v.isValidPassword("123456"));
    }
}
