package com.farsunset.cim.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small working replacement for the CIM push client (farsunset cim 4.x API), written from its callers:
 * a plain TCP socket to host:port. Events reach the {@link CIMListenerManager} listeners on the main thread.
 *
 * Wire format: one JSON object per line (UTF-8, ended by '\n'), {"type": ..., "body": {...}}.
 * Client to server:
 *   {"type":"sent","body":{"key":"chat_room_message","timestamp":1700000000000,"data":{"uid":"7","roomId":"12",...}}}
 *       one per sendRequest (a SentBody); bind(ctx, uid) sends key "client_bind" with data
 *       uid, channel "android", deviceId, packageName (and again after a reconnect);
 *   {"type":"pong"}   the answer to a ping, and pong(ctx).
 * Server to client:
 *   {"type":"message","body":{"id":1,"action":"chat_room_message","title":null,"content":"..","sender":"7",
 *       "receiver":"12","format":"1","extra":"{..json..}","timestamp":1700000000000}}  → onMessageReceived(Message)
 *   {"type":"reply","body":{"key":"client_bind","code":"200","message":"..","timestamp":..,"data":{..}}} → onReplyReceived(ReplyBody)
 *   {"type":"ping"}   answered with a pong.
 * A lost connection gives onConnectionClosed (a failed connect onConnectFailed); it is made again by
 * resume(ctx) or connect(...). A request sent while not connected is dropped.
 */
public class CIMPushManager {
    private static final String TAG = "CIM";
    private static final Gson gson = new Gson();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();
    private static volatile Socket socket;
    private static volatile OutputStream out;
    private static volatile boolean loggerEnabled;
    private static String host;
    private static int port;
    private static String boundUid;

    public static synchronized void connect(Context context, String host, int port) {
        CIMPushManager.host = host;
        CIMPushManager.port = port;
        if (isConnected(context)) return;
        Context app = context.getApplicationContext();
        writer.execute(() -> open(app, host, port));
    }

    private static void open(Context context, String host, int port) {
        if (socket != null && !socket.isClosed()) return;
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(host, port), 10000);
            s.setKeepAlive(true);
            out = s.getOutputStream();
            socket = s;
        } catch (Exception e) {
            log("connect " + host + ":" + port + " failed: " + e);
            main.post(() -> CIMListenerManager.notifyAll(CIMEventListener::onConnectFailed));
            return;
        }
        log("connected " + host + ":" + port);
        String uid;
        synchronized (CIMPushManager.class) {
            uid = boundUid;
        }
        if (uid != null) write(bindBody(context, uid));
        main.post(() -> CIMListenerManager.notifyAll(l -> l.onConnectFinished(uid != null)));
        Thread reader = new Thread(() -> read(s), "cim-reader");
        reader.setDaemon(true);
        reader.start();
    }

    private static void read(Socket s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                log("<< " + line);
                JsonObject json = gson.fromJson(line, JsonObject.class);
                String type = json.has("type") ? json.get("type").getAsString() : "";
                if ("ping".equals(type)) {
                    writer.execute(() -> writeLine("{\"type\":\"pong\"}"));
                } else if ("message".equals(type)) {
                    Message message = gson.fromJson(json.get("body"), Message.class);
                    main.post(() -> CIMListenerManager.notifyAll(l -> l.onMessageReceived(message)));
                } else if ("reply".equals(type)) {
                    ReplyBody reply = gson.fromJson(json.get("body"), ReplyBody.class);
                    main.post(() -> CIMListenerManager.notifyAll(l -> l.onReplyReceived(reply)));
                }
            }
        } catch (Exception e) {
            log("read: " + e);
        }
        boolean wasCurrent = socket == s;
        close(s);
        if (wasCurrent) main.post(() -> CIMListenerManager.notifyAll(CIMEventListener::onConnectionClosed));
    }

    private static void close(Socket s) {
        try {
            s.close();
        } catch (Exception ignored) {
        }
        if (socket == s) {
            socket = null;
            out = null;
        }
    }

    private static void write(SentBody body) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "sent");
        json.add("body", gson.toJsonTree(body));
        if (writeLine(gson.toJson(json))) {
            main.post(() -> CIMListenerManager.notifyAll(l -> l.onSendFinished(body)));
        }
    }

    private static boolean writeLine(String line) {
        OutputStream o = out;
        if (o == null) {
            log("not connected, dropped " + line);
            return false;
        }
        try {
            o.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            o.flush();
            log(">> " + line);
            return true;
        } catch (Exception e) {
            log("write: " + e);
            Socket s = socket;
            if (s != null) close(s);
            return false;
        }
    }

    private static SentBody bindBody(Context context, String uid) {
        SentBody body = new SentBody();
        body.setKey("client_bind");
        body.put("uid", uid);
        body.put("channel", "android");
        body.put("deviceId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        body.put("packageName", context.getPackageName());
        return body;
    }

    public static void sendRequest(Context context, SentBody body) {
        writer.execute(() -> write(body));
    }

    /** Binds the connection to the user; the binding is sent again after each reconnect. */
    public static void bind(Context context, String uid) {
        SentBody body = bindBody(context.getApplicationContext(), uid);
        writer.execute(() -> {
            synchronized (CIMPushManager.class) {
                boundUid = uid;
            }
            write(body);
        });
    }

    public static void pong(Context context) {
        writer.execute(() -> writeLine("{\"type\":\"pong\"}"));
    }

    public static boolean isConnected(Context context) {
        Socket s = socket;
        return s != null && s.isConnected() && !s.isClosed();
    }

    /** Connects again to the last host when not connected. */
    public static synchronized void resume(Context context) {
        if (host != null && !isConnected(context)) connect(context, host, port);
    }

    /** Closes the connection and forgets the host and the bound user (no callback). */
    public static synchronized void destroy(Context context) {
        host = null;
        boundUid = null;
        Socket s = socket;
        socket = null;
        out = null;
        if (s != null) {
            try {
                s.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static void setLoggerEnable(Context context, boolean enable) {
        loggerEnabled = enable;
    }

    private static void log(String text) {
        if (loggerEnabled) Log.d(TAG, text);
    }
}
