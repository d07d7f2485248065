package backend;

import com.base.model.proto.ApiResultProto;
import com.base.model.proto.ChatRoomProto;
import com.base.model.proto.DramaProto;
import com.base.model.proto.PlayInfoProto;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend server (which can't be had): a small HTTP server on 127.0.0.1 with
 * in-memory data seeded from stubs/backend/seed.json. Answers {"code":200,"msg":"ok","data":...}.
 * Serves: remote config (with the browser's search engines, hot keys and sites, and the pages under /web/), device-code sign-in (a device code → a user + token), user info, logout,
 * the categories, the home tab's category config and the drama list (filtered and paged from the seeded catalogue),
 * the ad groups of an ad slot,
 * favourites, watch history and daily sign-in (per user; the device code "demo" is seeded from "users"),
 * feedback and the message center (per user: feedback gets the seeded reply, replies to comments are seeded; unread, mark read, read all),
 * the theme list and each theme's skin package (/skin/{id}.zip: skin.json + res/ images drawn in the seeded colours),
 * each user's points (info, goods, history, redeeming, task rewards) and rights, the VIP products and orders (always unpaid),
 * the version check (per channel) and the files under /download/ (the update APK, whose md5 the version answer carries);
 * the search and recommendations over the drama catalogue in protobuf (ApiResult with a DramaList);
 * play-URL parsing (/api/v3/video/parse, protobuf PlayInfo) and the media files it resolves to (/media/..., with Range).
 * Also the CIM relay of the watch-together rooms (seeded "rooms"): a socket on another loopback port ({@link #socketUrl()})
 * speaking the wire format of stubs' CIMPushManager; a client_bind with roomId (and roomPwd when the room has one) joins
 * the room, and each later SentBody of a member reaches the room's other members as a Message (action = key,
 * extra = the body's data as JSON); only the owner may dissolve; user_exit leaves the room. The owner's video_control
 * messages keep the room's play state (progress, source, episode) that /api/v3/room/info answers (ChatRoomVO, Base64);
 * /api/proto/v5/room/detail answers the room's drama with its episodes (protobuf ApiResult, data = Drama; 500 if unknown).
 */
public class BackendServer {
    private static final String SEED = "stubs/backend/seed.json";

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final ServerSocket cimServer;
    /** 房间 id → 房间；房间 id → 在房间里的连接 */
    private final Map<String, JsonObject> rooms = new ConcurrentHashMap<>();
    private final Map<String, Set<CimClient>> roomMembers = new ConcurrentHashMap<>();
    private final AtomicLong nextCimMessageId = new AtomicLong(1);
    private final JsonObject seed;
    /** 设备码 → 用户；token → 用户 */
    private final Map<String, JsonObject> usersByDevice = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> usersByToken = new ConcurrentHashMap<>();
    /** 用户 ID → {"feedback": [反馈及回复], "comments": [评论的回复]}（新的在前） */
    private final Map<String, Map<String, List<JsonObject>>> messagesByUser = new ConcurrentHashMap<>();
    private long nextMessageId = 1000;
    private final Map<String, JsonObject> userData = new ConcurrentHashMap<>();
    /** 用户 id → 积分账户 {integral, details: [...], rights: {类型: 到期秒}} */
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** 影片评论（新的在前），每条带 replies（新的在前）；编号与标题（回复时据此找到评论）来自 nextMessageId */
    private final List<JsonObject> comments = new ArrayList<>();
    /** 地址 → 短码；短码 → 地址 */
    private final Map<String, String> shortCodes = new ConcurrentHashMap<>();
    private final Map<String, String> shortUrls = new ConcurrentHashMap<>();

    private BackendServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, JsonObject.class);
        }
        if (seed.has("comments")) for (JsonObject c : objects(seed.getAsJsonArray("comments"))) comments.add(c.deepCopy());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        // 配置中的 {base} 为本服务地址（浏览器的站内搜索与网站）
        route("/api/v3/config/getConfig", (q, token) -> gson.fromJson(seed.get("config").toString().replace("{base}", baseUrl()), JsonObject.class));
        server.createContext("/web/", exchange -> { // 浏览器打开的网页：标题为路径与查询
            String title = exchange.getRequestURI().getPath().substring(5) + " " + exchange.getRequestURI().getQuery();
            byte[] bytes = ("<html><head><title>" + title + "</title></head><body>" + title + "</body></html>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        route("/api/v3/user/loginByUncode", (q, token) -> login(q.get("uncode")));
        route("/api/v3/user/info", (q, token) -> signDayChecked(usersByToken.get(token)));
        route("/api/v3/user/logout", (q, token) -> usersByToken.remove(token) != null ? new JsonObject() : null);
        route("/api/v3/drama/getCategory", (q, token) -> categories(q.get("orderBy")));
        route("/api/v3/drama/list", (q, token) -> dramaList(q));
        server.createContext("/api/v3/video/parse", this::parseVideo);
        server.createContext("/media/", BackendServer::media);
        server.createContext("/video/", BackendServer::media);// 播放器测试的 /video/{id}.mp4：与 /media/ 同样的固定内容
        route("/api/v3/drama/getCateConfig", (q, token) -> seed.get("cateConfig"));
        route("/api/v3/app/checkVersion", (q, token) -> version(q.get("channel")));
        server.createContext("/download/", exchange -> {
            JsonElement file = seed.getAsJsonObject("files").get(exchange.getRequestURI().getPath().substring(10));
            byte[] bytes = file == null ? new byte[0] : file.getAsString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        protoRoute("/api/proto/v5/drama/search", q -> dramaList(q));
        protoRoute("/api/proto/v5/drama/recommend", q -> dramaList(Map.of("pagesize", q.getOrDefault("pagesize", "6"))));
        route("/api/ex/v3/feedback/submit", (q, token) -> user(token) == null ? null : submitFeedback(messages(token), q));
        route("/api/ex/v3/message/getReplyList", (q, token) -> user(token) == null ? null : page(messages(token).get("feedback"), q));
        route("/api/ex/v3/message/comment/replyList", (q, token) -> user(token) == null ? null : page(messages(token).get("comments"), q));
        route("/api/ex/v3/message/markRead", (q, token) -> user(token) == null ? null : markRead(messages(token), q.get("ids")));
        route("/api/v3/drama/rate", (q, token) -> user(token) == null ? null : rate(mine(token), q));
        route("/api/comment/getMovieCommentList.do", (q, token) -> commentList(q));
        route("/api/comment/sendComment.do", (q, token) -> user(token) == null ? null : sendComment(user(token), q));
        route("/api/comment/commentOption.do", (q, token) -> user(token) == null ? null : commentOption(mine(token), q));
        route("/api/v3/favorites/getFavorites", (q, token) -> user(token) == null ? null : mine(token).get("favorites"));
        route("/api/v3/favorites/addFavorite", (q, token) -> user(token) == null ? null : addFavorite(mine(token), intParam(q.get("dramaId"), 0)));
        route("/api/v3/favorites/deleteFavorites", (q, token) -> user(token) == null ? null : deleteFavorites(mine(token), q.get("ids")));
        route("/api/v3/history/list", (q, token) -> user(token) == null ? null : mine(token).get("history"));
        route("/api/v3/user/sign", (q, token) -> user(token) == null ? null : sign(user(token)));
        route("/api/ex/v3/message/unreadCount", (q, token) -> user(token) == null ? null : unreadCount(messages(token)));
        route("/api/ex/v3/message/readAll", (q, token) -> user(token) == null ? null : markRead(messages(token), null));
        route("/api/ex/v3/integral/info", (q, token) -> integralInfo(token));
        route("/api/ex/v3/integral/skuList", (q, token) -> page(q, "pagesize", "goods", objects(seed.getAsJsonObject("integral").getAsJsonArray("goods"))));
        route("/api/ex/v3/integral/detailsList", (q, token) -> account(token) == null ? null
                : page(q, "rows", "list", objects(account(token).getAsJsonArray("details"))));
        route("/api/ex/v3/integral/exchange", (q, token) -> exchange(token, q.get("goodsId")));
        route("/api/ex/v3/integral/queryTask", (q, token) -> completeTask(token, q.get("taskId")));
        route("/api/task/getMyDailyTaskList.do", (q, token) -> dailyTasks(token));
        route("/api/ex/v3/user/powerList", (q, token) -> rights(token));
        route("/api/v3/vip/products", (q, token) -> seed.get("vipProducts"));
        route("/api/v3/vip/createOrder", (q, token) -> createOrder(token, q.get("productId")));
        route("/api/ex/v3/theme/list", (q, token) -> themeList(q));
        server.createContext("/skin/", this::skinPackage);
        route("/api/v3/drama/detail", (q, token) -> dramaDetail(drama(q.get("id")), token));
        route("/api/v3/share/shortUrl", (q, token) -> shortUrl(q.get("url")));
        server.createContext("/s/", exchange -> {
            String url = shortUrls.get(exchange.getRequestURI().getPath().substring(3));
            if (url != null) exchange.getResponseHeaders().set("Location", url);
            exchange.sendResponseHeaders(url == null ? 404 : 302, -1);
            exchange.close();
        });
        route("/api/v3/ad/getAdList", (q, token) -> adGroups(q.get("key"), intParam(q.get("position"), 0)));
        for (JsonObject room : objects(seed.getAsJsonArray("rooms"))) rooms.put(room.get("id").getAsString(), room);
        route("/api/v3/room/list", (q, token) -> roomPage(q.get("dramaId")));
        route("/api/v3/room/create", (q, token) -> user(token) == null ? null : createRoom(user(token), q));
        route("/api/v3/room/info", (q, token) -> roomInfo(q.get("id")));
        server.createContext("/api/proto/v5/room/detail", this::roomDetail);
        cimServer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        Thread accept = new Thread(backend::acceptCim, "cim-relay");
        accept.setDaemon(true);
        accept.start();
        return backend;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** 房间长连接（CIM）的地址，host 与 port 有用 */
    public String socketUrl() {
        return "http://127.0.0.1:" + cimServer.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        try {
            cimServer.close();
        } catch (IOException ignored) {
        }
    }

    /** 一条 CIM 连接：绑定的用户与房间 */
    private class CimClient {
        final Socket socket;
        String uid;
        String roomId;

        CimClient(Socket socket) {
            this.socket = socket;
        }

        synchronized void send(String type, Object body) {
            JsonObject json = new JsonObject();
            json.addProperty("type", type);
            json.add("body", gson.toJsonTree(body));
            try {
                OutputStream out = socket.getOutputStream();
                out.write((gson.toJson(json) + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException ignored) {
            }
        }
    }

    private void acceptCim() {
        while (!cimServer.isClosed()) {
            try {
                CimClient client = new CimClient(cimServer.accept());
                Thread reader = new Thread(() -> readCim(client), "cim-client");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void readCim(CimClient client) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(client.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                JsonObject json = gson.fromJson(line, JsonObject.class);
                if (json != null && json.has("body") && "sent".equals(json.get("type").getAsString())) {
                    onSent(client, json.getAsJsonObject("body"));
                }
            }
        } catch (Exception ignored) {
        }
        leave(client);
    }

    private synchronized void onSent(CimClient client, JsonObject body) {
        String key = body.get("key").getAsString();
        JsonObject data = body.has("data") ? body.getAsJsonObject("data") : new JsonObject();
        String uid = data.has("uid") ? data.get("uid").getAsString() : client.uid;
        if ("client_bind".equals(key)) {
            client.uid = uid;
            if (data.has("roomId")) {
                JsonObject room = rooms.get(data.get("roomId").getAsString());
                String pwd = room == null || !room.has("password") ? "" : room.get("password").getAsString();
                String code = room == null ? "404" : !pwd.isEmpty() && !pwd.equals(data.has("roomPwd") ? data.get("roomPwd").getAsString() : "") ? "403" : "200";
                if ("200".equals(code)) {
                    leave(client);
                    client.roomId = data.get("roomId").getAsString();
                    roomMembers.computeIfAbsent(client.roomId, id -> ConcurrentHashMap.newKeySet()).add(client);
                }
                client.send("reply", reply(key, code, room == null ? "房间不存在" : "403".equals(code) ? "房间密码错误" : "ok", client.roomId));
            } else {
                client.send("reply", reply(key, "200", "ok", client.roomId));
            }
            return;
        }
        String roomId = client.roomId;
        if (roomId == null) return;
        JsonObject room = rooms.get(roomId);
        if ("dissolve".equals(key) && !room.get("creatorId").getAsString().equals(client.uid)) return;
        if ("video_control".equals(key) && room.get("creatorId").getAsString().equals(client.uid)) { // 房主的播放状态
            for (String k : new String[]{"videoProgress", "playSource", "videoNum"}) {
                if (data.has(k) && !data.get(k).getAsString().isEmpty()) room.addProperty(k, data.get(k).getAsString());
            }
        }
        if ("user_exit".equals(key)) leave(client);   // 离开后的人数
        Set<CimClient> members = roomMembers.getOrDefault(roomId, ConcurrentHashMap.newKeySet());
        JsonObject message = new JsonObject();
        message.addProperty("id", nextCimMessageId.getAndIncrement());
        message.addProperty("action", key);
        message.addProperty("content", data.has("content") ? data.get("content").getAsString() : "{\"count\":" + members.size() + "}");
        message.addProperty("sender", uid);
        message.addProperty("receiver", roomId);
        message.addProperty("format", data.has("format") ? data.get("format").getAsString() : "0");
        message.addProperty("extra", gson.toJson(data));
        message.addProperty("timestamp", System.currentTimeMillis());
        for (CimClient member : members) {
            if (member != client) member.send("message", message);
        }
        if ("dissolve".equals(key)) roomMembers.remove(roomId);
    }

    private JsonObject reply(String key, String code, String msg, String roomId) {
        JsonObject reply = new JsonObject();
        reply.addProperty("key", key);
        reply.addProperty("code", code);
        reply.addProperty("message", msg);
        reply.addProperty("timestamp", System.currentTimeMillis());
        JsonObject data = new JsonObject();
        if (roomId != null) data.addProperty("roomId", roomId);
        reply.add("data", data);
        return reply;
    }

    private synchronized void leave(CimClient client) {
        if (client.roomId != null && roomMembers.containsKey(client.roomId)) roomMembers.get(client.roomId).remove(client);
        client.roomId = null;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in at " + backend.baseUrl());
    }

    interface Api {
        /** null data = not signed in */
        JsonElement handle(Map<String, String> query, String token);
    }

    private void route(String path, Api api) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject body = new JsonObject();
                try {
                    String token = exchange.getRequestHeaders().getFirst("token");
                    JsonElement data = api.handle(params(exchange), token == null ? "" : token);
                    body.addProperty("code", data != null ? 200 : 401);
                    body.addProperty("msg", data != null ? "ok" : "请先登录");
                    body.add("data", data);
                } catch (RuntimeException e) {
                    body.addProperty("code", e instanceof IllegalArgumentException ? 400 : 500);
                    body.addProperty("msg", e.getMessage());
                }
                byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
    }

    /** protobuf 接口：ApiResult{code, msg, data = DramaList}（data 为 dramaList 的一页） */
    private void protoRoute(String path, java.util.function.Function<Map<String, String>, JsonElement> api) {
        server.createContext(path, exchange -> {
            ApiResultProto.ApiResult.Builder result = ApiResultProto.ApiResult.newBuilder();
            try {
                DramaProto.DramaList.Builder list = DramaProto.DramaList.newBuilder();
                JsonObject data = api.apply(params(exchange)).getAsJsonObject();
                for (JsonObject d : objects(data.getAsJsonArray("list"))) {
                    list.addList(DramaProto.Drama.newBuilder().setId(d.get("id").getAsInt()).setName(d.get("name").getAsString())
                            .setActor(d.get("actor").getAsString()).setDirector(d.get("director").getAsString())
                            .setBrief(d.get("brief").getAsString()).setRemark(d.get("remark").getAsString())
                            .setTypeId1(d.get("typeId1").getAsInt()).setYear(d.get("year").getAsString())
                            .setStars(d.get("stars").getAsDouble())
                            .setCover(d.getAsJsonObject("coverImage").get("thumbnailPath").getAsString()));
                }
                result.setCode(200).setMsg("ok").setData(list.setTotal(data.get("total").getAsInt()).build().toByteString());
            } catch (RuntimeException e) {
                result.setCode(e instanceof IllegalArgumentException ? 400 : 500).setMsg(String.valueOf(e.getMessage()));
            }
            byte[] bytes = result.build().toByteArray();
            exchange.getResponseHeaders().set("Content-Type", "application/x-protobuf");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /** query string and a form-encoded body, merged */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> map = new HashMap<>();
        String form;
        try (InputStream in = exchange.getRequestBody()) {
            form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String part : (exchange.getRequestURI().getRawQuery() + "&" + form).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** 房间列表：ChatRoomPage 的 Base64（有 dramaId 时只列这部影片的房间）；不含密码，只标 havePwd */
    private JsonElement roomPage(String dramaId) {
        ChatRoomProto.ChatRoomPage.Builder page = ChatRoomProto.ChatRoomPage.newBuilder();
        for (JsonObject r : new java.util.TreeMap<>(rooms).values()) {
            if (dramaId != null && !dramaId.equals(r.get("dramaId").getAsString())) continue;
            page.addChatRoom(roomVO(r));
        }
        return new com.google.gson.JsonPrimitive(java.util.Base64.getEncoder().encodeToString(page.build().toByteArray()));
    }

    /** 一个房间：房主、影片与它的播放状态、在线的成员（房主以外） */
    private ChatRoomProto.ChatRoomVO roomVO(JsonObject r) {
        com.base.model.proto.UserProto.UserList.Builder users = com.base.model.proto.UserProto.UserList.newBuilder();
        Set<CimClient> members = roomMembers.getOrDefault(r.get("id").getAsString(), Set.of());
        for (CimClient c : members) if (c.uid != null && !c.uid.equals(r.get("creatorId").getAsString()))
            users.addUser(com.base.model.proto.UserProto.UserVO.newBuilder().setUserId(Long.parseLong(c.uid)));
        String head = "", cover = "";
        for (JsonObject u : usersByDevice.values())
            if (u.getAsJsonObject("user").get("id").getAsString().equals(r.get("creatorId").getAsString()))
                head = u.getAsJsonObject("userDetail").get("avatar").getAsString();
        for (JsonObject d : objects(seed.getAsJsonArray("dramas")))
            if (d.get("id").getAsInt() == r.get("dramaId").getAsInt()) cover = d.getAsJsonObject("coverImage").get("thumbnailPath").getAsString();
        return ChatRoomProto.ChatRoomVO.newBuilder().setId(r.get("id").getAsLong()).setRoomName(r.get("name").getAsString())
                .setHavePwd(!r.get("password").getAsString().isEmpty()).setCreatorId(r.get("creatorId").getAsLong())
                .setUserHeadImg(head).setVideoCover(cover).setVideoId(r.get("dramaId").getAsInt()).setVideoNum(r.get("videoNum").getAsInt())
                .setVideoProgress(r.has("videoProgress") ? r.get("videoProgress").getAsLong() : 0)
                .setPlaySource(r.has("playSource") ? r.get("playSource").getAsString() : "")
                .setOnlineNumber(members.size()).addUserList(users).build();
    }

    /** 房间信息：ChatRoomVO 的 Base64 */
    private JsonElement roomInfo(String id) {
        JsonObject room = id == null ? null : rooms.get(id);
        if (room == null) throw new IllegalArgumentException("房间不存在");
        return new com.google.gson.JsonPrimitive(java.util.Base64.getEncoder().encodeToString(roomVO(room).toByteArray()));
    }

    /** 房间影片的详情（protobuf）：id 为影片 id，data 为带各集的 Drama；没有这部影片时 code 500 */
    private void roomDetail(HttpExchange exchange) throws IOException {
        String id = params(exchange).get("id");
        ApiResultProto.ApiResult.Builder result = ApiResultProto.ApiResult.newBuilder().setCode(500).setMsg("影片不存在");
        for (JsonObject d : objects(seed.getAsJsonArray("dramas"))) {
            if (!d.get("id").getAsString().equals(id)) continue;
            DramaProto.Drama.Builder drama = DramaProto.Drama.newBuilder().setId(d.get("id").getAsInt()).setName(d.get("name").getAsString())
                    .setActor(d.get("actor").getAsString()).setDirector(d.get("director").getAsString())
                    .setBrief(d.get("brief").getAsString()).setRemark(d.get("remark").getAsString())
                    .setTypeId1(d.get("typeId1").getAsInt()).setYear(d.get("year").getAsString()).setStars(d.get("stars").getAsDouble())
                    .setCover(d.getAsJsonObject("coverImage").get("thumbnailPath").getAsString());
            for (JsonObject v : d.has("videos") ? objects(d.getAsJsonArray("videos")) : List.<JsonObject>of())
                drama.addVideos(DramaProto.Video.newBuilder().setEpisode(v.get("episode").getAsInt()).setTitle(v.get("title").getAsString())
                        .setTitleOld(v.get("titleOld").getAsString()).setSource(v.get("source").getAsString())
                        .setSourceCn(v.get("sourceCn").getAsString()).setPath(v.get("path").getAsString()));
            result.setCode(200).setMsg("ok").setData(drama.build().toByteString());
        }
        send(exchange, 200, "application/x-protobuf", result.build().toByteArray());
    }

    /** 建房：房主为当前用户；密码可空，否则 6..30 位 */
    private synchronized JsonElement createRoom(JsonObject user, Map<String, String> q) {
        String name = q.getOrDefault("name", "").trim(), pwd = q.getOrDefault("password", "");
        if (name.isEmpty()) throw new IllegalArgumentException("房间名不能为空");
        if (!pwd.isEmpty() && (pwd.length() < 6 || pwd.length() > 30)) throw new IllegalArgumentException("密码须为6到30位");
        JsonObject room = new JsonObject();
        room.addProperty("id", rooms.keySet().stream().mapToLong(Long::parseLong).max().orElse(0) + 1);
        room.addProperty("name", name);
        room.add("creatorId", user.getAsJsonObject("user").get("id"));
        room.addProperty("password", pwd);
        room.addProperty("dramaId", intParam(q.get("dramaId"), 0));
        room.addProperty("videoNum", intParam(q.get("videoNum"), 1));
        rooms.put(room.get("id").getAsString(), room);
        JsonObject data = room.deepCopy();
        data.remove("password");
        return data;
    }

    /** 设备码登录：同一设备码总是同一用户，每次登录发新 token */
    private synchronized JsonElement login(String uncode) {
        if (uncode == null || uncode.trim().isEmpty()) {
            throw new IllegalArgumentException("缺少设备码");
        }
        JsonObject info = usersByDevice.computeIfAbsent(uncode, code -> {
            long id = 10000 + usersByDevice.size() + 1;
            JsonObject user = new JsonObject();
            user.addProperty("id", id);
            user.addProperty("userId", id);
            user.addProperty("username", "u" + id);
            user.addProperty("nickname", "用户" + id);
            user.addProperty("name", "用户" + id);
            user.addProperty("level", 1);
            JsonObject detail = new JsonObject();
            detail.addProperty("avatar", "");
            detail.addProperty("inviteCode", Long.toString(id * 7919, 36).toUpperCase());
            JsonObject model = new JsonObject();
            model.add("user", user);
            model.add("userDetail", detail);
            model.add("account", seedUser(code).has("account") ? seedUser(code).get("account").deepCopy()
                    : gson.fromJson("{\"balance\":0,\"signReward\":10,\"signedToday\":false,\"member\":false,\"playLimit\":5,\"downloadLimit\":2}", JsonObject.class));
            return model;
        });
        String token = UUID.randomUUID().toString().replace("-", "");
        usersByToken.put(token, info);
        JsonObject data = info.deepCopy();
        data.addProperty("token", token);
        return data;
    }

    /** seed.json 里这个设备码的用户数据（收藏的影片号、观看记录、积分、账户；没有则为空） */
    private JsonObject seedUser(String uncode) {
        JsonObject users = seed.getAsJsonObject("users");
        return users != null && users.has(uncode) ? users.getAsJsonObject(uncode) : new JsonObject();
    }

    /** 用户 ID → {"favorites": [{id, addTime, drama}], "history": [观看记录]}，第一次取时从 seed 建 */
    private synchronized JsonObject mine(String token) {
        JsonObject user = user(token);
        String userId = user.getAsJsonObject("user").get("id").getAsString();
        return userData.computeIfAbsent(userId, id -> {
            String uncode = null;
            for (Map.Entry<String, JsonObject> e : usersByDevice.entrySet()) if (e.getValue() == user) uncode = e.getKey();
            JsonObject seedUser = seedUser(uncode);
            JsonObject data = new JsonObject();
            data.add("favorites", new JsonArray());
            if (seedUser.has("favorites")) for (JsonElement dramaId : seedUser.getAsJsonArray("favorites")) addFavorite(data, dramaId.getAsInt());
            data.add("history", seedUser.has("history") ? seedUser.get("history").deepCopy() : new JsonArray());
            return data;
        });
    }

    private synchronized JsonElement addFavorite(JsonObject data, int dramaId) {
        JsonArray favorites = data.getAsJsonArray("favorites");
        for (JsonObject f : objects(favorites)) if (f.getAsJsonObject("drama").get("id").getAsInt() == dramaId) return f;
        for (JsonObject drama : objects(seed.getAsJsonArray("dramas"))) {
            if (drama.get("id").getAsInt() != dramaId) continue;
            JsonObject favorite = new JsonObject();
            favorite.addProperty("id", nextMessageId++);
            favorite.addProperty("addTime", System.currentTimeMillis());
            favorite.add("drama", drama);
            favorites.add(favorite);
            return favorite;
        }
        throw new IllegalArgumentException("没有这部影片");
    }

    /** commentId 有值时为这条评论的回复，否则为 movieId 的评论；page/pagesize 分页 → {"list": [...]} */
    private synchronized JsonElement commentList(Map<String, String> q) {
        JsonObject parent = findComment(q.get("commentId"));
        List<JsonObject> list = new ArrayList<>();
        if (parent != null) list = objects(parent.getAsJsonArray("replies"));
        else for (JsonObject c : comments) if (c.get("movieId").getAsInt() == intParam(q.get("movieId"), -1)) list.add(c);
        return page(q, "pagesize", "list", list);
    }

    private JsonObject findComment(String id) {
        for (JsonObject c : comments) if (c.get("commentId").getAsString().equals(id)) return c;
        return null;
    }

    /** title 为某条评论的 title 时是对它的回复，否则是对影片 dramaId 的新评论 */
    private synchronized JsonElement sendComment(JsonObject user, Map<String, String> q) {
        String content = q.getOrDefault("content", "").trim();
        if (content.length() < 2) throw new IllegalArgumentException("不能小于两个字符");
        JsonObject parent = findComment(q.get("title"));
        long id = nextMessageId++;
        JsonObject c = new JsonObject();
        c.addProperty("commentId", id);
        c.addProperty("title", String.valueOf(id));
        c.addProperty("movieId", parent != null ? parent.get("movieId").getAsInt() : intParam(q.get("dramaId"), 0));
        c.addProperty("dramaId", c.get("movieId").getAsInt());
        c.addProperty("movieKey", "");
        c.addProperty("content", content);
        c.addProperty("createTime", System.currentTimeMillis());
        c.addProperty("userId", user.getAsJsonObject("user").get("id").getAsLong());
        c.addProperty("approved", true);
        JsonObject author = new JsonObject();
        author.add("nickname", user.getAsJsonObject("user").get("nickname"));
        author.add("level", user.getAsJsonObject("user").get("level"));
        author.add("detail", user.get("userDetail"));
        c.add("author", author);
        c.add("replies", new JsonArray());
        for (String n : new String[]{"upCount", "downCount", "reportCount", "replyCount"}) c.addProperty(n, 0);
        if (parent != null) {
            JsonArray replies = new JsonArray();
            replies.add(c);
            replies.addAll(parent.getAsJsonArray("replies"));
            parent.add("replies", replies);
            parent.addProperty("replyCount", replies.size());
        } else {
            comments.add(0, c);
        }
        return new JsonPrimitive("");
    }

    /** 评分（0-10 分）按用户与影片记下，再评覆盖 */
    private synchronized JsonElement rate(JsonObject data, Map<String, String> q) {
        double score = Double.parseDouble(q.getOrDefault("score", "-1"));
        if (score <= 0 || score > 10) throw new IllegalArgumentException("评分不对");
        if (!data.has("ratings")) data.add("ratings", new JsonObject());
        data.getAsJsonObject("ratings").addProperty(q.getOrDefault("dramaId", ""), score);
        return data.getAsJsonObject("ratings");
    }

    /** type 0 赞、1 踩、2 举报；每个用户对一条评论的每种操作至多一次，state=false 撤销 */
    private synchronized JsonElement commentOption(JsonObject data, Map<String, String> q) {
        String[] counts = {"upCount", "downCount", "reportCount"};
        int type = intParam(q.get("type"), -1);
        if (type < 0 || type > 2) throw new IllegalArgumentException("操作类型不对");
        JsonObject c = findComment(q.get("commentId"));
        if (c == null) for (JsonObject parent : comments) for (JsonObject r : objects(parent.getAsJsonArray("replies")))
            if (r.get("commentId").getAsString().equals(q.get("commentId"))) c = r;
        if (c == null) throw new IllegalArgumentException("评论不存在");
        if (!data.has("votes")) data.add("votes", new JsonObject());
        String key = q.get("commentId") + ":" + type;
        boolean had = data.getAsJsonObject("votes").has(key), want = Boolean.parseBoolean(q.get("state"));
        if (had != want) {
            c.addProperty(counts[type], Math.max(0, c.get(counts[type]).getAsInt() + (want ? 1 : -1)));
            if (want) data.getAsJsonObject("votes").addProperty(key, true); else data.getAsJsonObject("votes").remove(key);
        }
        return new JsonPrimitive("");
    }

    /** ids：逗号分隔的收藏编号（空的跳过） */
    private synchronized JsonElement deleteFavorites(JsonObject data, String ids) {
        if (ids == null) throw new IllegalArgumentException("缺少 ids");
        List<String> list = java.util.Arrays.asList(ids.split(","));
        JsonArray kept = new JsonArray();
        for (JsonObject f : objects(data.getAsJsonArray("favorites"))) if (!list.contains(f.get("id").getAsString())) kept.add(f);
        data.add("favorites", kept);
        return new JsonObject();
    }

    /** 今天签到：金币加签到奖励；已签过则 400 */
    private synchronized JsonElement sign(JsonObject user) {
        JsonObject account = user.getAsJsonObject("account");
        String today = java.time.LocalDate.now().toString();// 按天签到：换了一天可再签
        if (account.get("signedToday").getAsBoolean() && today.equals(account.has("signDay") ? account.get("signDay").getAsString() : today)) {
            throw new IllegalArgumentException("今天已签到");
        }
        account.addProperty("signedToday", true);
        account.addProperty("signDay", today);
        account.addProperty("balance", account.get("balance").getAsLong() + account.get("signReward").getAsInt());
        return account;
    }

    /** 渠道的最新版本（没有专门配置的渠道用 "*"）；下载地址指向 /download/ 下的文件 */
    private JsonElement version(String channel) {
        JsonObject fallback = null;
        for (JsonObject v : objects(seed.getAsJsonArray("versions"))) {
            if (v.get("channel").getAsString().equals(channel)) return v;
            if (v.get("channel").getAsString().equals("*")) fallback = v;
        }
        return fallback;
    }

    private JsonObject user(String token) {
        return usersByToken.get(token);
    }

    private Map<String, List<JsonObject>> messages(String token) {
        String userId = user(token).getAsJsonObject("user").get("id").getAsString();
        return messagesByUser.computeIfAbsent(userId, id -> {
            Map<String, List<JsonObject>> map = new HashMap<>();
            map.put("feedback", new ArrayList<>());
            List<JsonObject> comments = new ArrayList<>();
            for (JsonObject reply : objects(seed.getAsJsonObject("messages").getAsJsonArray("commentReplies"))) {
                comments.add(reply.deepCopy());
            }
            map.put("comments", comments);
            return map;
        });
    }

    /** 反馈：描述 5..200 字，联系方式空或 5..200 字；附上种子数据的回复（未读） */
    private synchronized JsonElement submitFeedback(Map<String, List<JsonObject>> messages, Map<String, String> q) {
        String content = q.getOrDefault("content", "").trim();
        String contact = q.getOrDefault("contact", "").trim();
        if (content.length() < 5 || content.length() > 200 || (!contact.isEmpty() && (contact.length() < 5 || contact.length() > 200))) {
            throw new IllegalArgumentException("问题描述或联系方式长度不对");
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", nextMessageId++);
        item.addProperty("tag", q.getOrDefault("tag", "其他原因"));
        item.addProperty("content", content);
        item.addProperty("contact", contact);
        item.addProperty("reply", seed.getAsJsonObject("messages").get("feedbackReply").getAsString());
        item.addProperty("read", false);
        messages.get("feedback").add(0, item);
        return item;
    }

    /** ids 为逗号分隔的 ID（null = 全部）；有消息变为已读时 data 为 true */
    private synchronized JsonElement markRead(Map<String, List<JsonObject>> messages, String ids) {
        List<String> wanted = ids == null ? null : Arrays.asList(ids.split(","));
        boolean changed = false;
        for (List<JsonObject> list : messages.values()) {
            for (JsonObject item : list) {
                if (!item.get("read").getAsBoolean() && (wanted == null || wanted.contains(item.get("id").getAsString()))) {
                    item.addProperty("read", true);
                    changed = true;
                }
            }
        }
        return new JsonPrimitive(changed);
    }

    private synchronized JsonElement unreadCount(Map<String, List<JsonObject>> messages) {
        JsonObject data = new JsonObject();
        data.addProperty("commentUnreadCount", messages.get("comments").stream().filter(m -> !m.get("read").getAsBoolean()).count());
        data.addProperty("feedbackUnreadCount", messages.get("feedback").stream().filter(m -> !m.get("read").getAsBoolean()).count());
        return data;
    }

    private synchronized JsonElement page(List<JsonObject> list, Map<String, String> q) {
        int page = Math.max(1, intParam(q.get("page"), 1));
        int pageSize = Math.max(1, intParam(q.get("pagesize"), 20));
        int from = Math.min(list.size(), (page - 1) * pageSize);
        return gson.toJsonTree(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    private JsonElement categories(String orderBy) {
        List<JsonObject> list = objects(seed.getAsJsonArray("categories"));
        if ("type_id".equals(orderBy)) {
            list.sort(Comparator.comparingInt(c -> c.get("id").getAsInt()));
        }
        return gson.toJsonTree(list);
    }

    /** params: page, pagesize, typeId1 (or typeId; 0 = all), searchKeys (name/actor/director), area, year, orderBy (updateTime|stars|id) */
    private JsonElement dramaList(Map<String, String> q) {
        int page = Math.max(1, intParam(q.get("page"), 1));
        int pageSize = Math.max(1, intParam(q.get("pagesize"), 20));
        String typeId = q.getOrDefault("typeId1", q.get("typeId"));
        String keys = q.get("searchKeys");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject drama : objects(seed.getAsJsonArray("dramas"))) {
            if (!empty(typeId) && !typeId.equals("0") && !typeId.equals(drama.get("typeId1").getAsString())) continue;
            if (!empty(q.get("area")) && !q.get("area").equals(drama.get("area").getAsString())) continue;
            if (!empty(q.get("year")) && !q.get("year").equals(drama.get("year").getAsString())) continue;
            if ("true".equals(q.get("vodLock")) && !drama.get("vip").getAsBoolean()) continue;
            if (!empty(keys) && !(drama.get("name").getAsString().contains(keys)
                    || drama.get("actor").getAsString().contains(keys)
                    || drama.get("director").getAsString().contains(keys))) continue;
            found.add(drama);
        }
        String orderBy = empty(q.get("orderBy")) ? "updateTime" : q.get("orderBy");
        if (!orderBy.equals("id")) {
            found.sort(Comparator.comparingDouble((JsonObject d) -> d.has(orderBy) ? d.get(orderBy).getAsDouble() : 0).reversed());
        }
        JsonObject data = new JsonObject();
        data.addProperty("page", page);
        data.addProperty("pagesize", pageSize);
        data.addProperty("total", found.size());
        int from = Math.min(found.size(), (page - 1) * pageSize);
        data.add("list", gson.toJsonTree(found.subList(from, Math.min(found.size(), from + pageSize))));
        return data;
    }

    /** 影片详情；没有这部影片时 400 */
    private JsonElement drama(String id) {
        for (JsonObject drama : objects(seed.getAsJsonArray("dramas"))) {
            if (drama.get("id").getAsString().equals(id)) return drama;
        }
        throw new IllegalArgumentException("影片不存在");
    }

    /** 详情：登录用户收藏了它时另带 userFavorite [{id, addTime, drama}] */
    private synchronized JsonElement dramaDetail(JsonElement found, String token) {
        JsonObject drama = found.getAsJsonObject().deepCopy();
        if (drama.has("videos")) for (JsonObject v : objects(drama.getAsJsonArray("videos"))) v.add("dramaId", drama.get("id"));
        if (user(token) != null) {
            JsonArray mine = new JsonArray();
            for (JsonObject f : objects(mine(token).getAsJsonArray("favorites"))) {
                if (f.getAsJsonObject("drama").get("id").equals(drama.get("id"))) mine.add(f);
            }
            drama.add("userFavorite", mine);
        }
        return drama;
    }

    /** 短链接：每个地址一个短码，/s/短码 重定向回原地址 */
    private synchronized JsonElement shortUrl(String url) {
        if (empty(url)) throw new IllegalArgumentException("缺少 url");
        String code = shortCodes.computeIfAbsent(url, u -> Integer.toString(shortCodes.size() + 1, 36));
        shortUrls.put(code, url);
        JsonObject data = new JsonObject();
        data.addProperty("shortUrl", baseUrl() + "/s/" + code);
        return data;
    }

    /** 剧集播放地址（客户端编码过一次）→ ApiResult{code, msg, data = PlayInfo}：重定向到所服务的文件 */
    private void parseVideo(HttpExchange exchange) throws IOException {
        String playUrl = URLDecoder.decode(params(exchange).getOrDefault("playUrl", ""), StandardCharsets.UTF_8);
        String file = null;
        for (JsonObject drama : objects(seed.getAsJsonArray("dramas"))) {
            if (!drama.has("videos")) continue;
            for (JsonObject video : objects(drama.getAsJsonArray("videos"))) {
                if (playUrl.equals(video.get("path").getAsString())) file = drama.get("id") + "_" + video.get("episode") + ".mp4";
            }
        }
        ApiResultProto.ApiResult.Builder result = ApiResultProto.ApiResult.newBuilder().setCode(file != null ? 200 : 404)
                .setMsg(file != null ? "ok" : "没有这个播放地址");
        if (file != null) {
            result.setData(PlayInfoProto.PlayInfo.newBuilder().setSuccess(true).setRedirect(true)
                    .setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/media/play/" + file).build().toByteString());
        }
        send(exchange, 200, "application/x-protobuf", result.build().toByteArray());
    }

    /** /media/play/X 重定向到 /media/X；/media/X 为 200KB 的固定内容（支持 Range: bytes=N-） */
    private static void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        if (name.startsWith("play/")) {
            exchange.getResponseHeaders().set("Location", "/media/" + name.substring(5));
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        byte[] content = new byte[200 * 1024];
        for (int i = 0; i < content.length; i++) content[i] = (byte) (i * 31 + name.hashCode());
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range == null ? 0 : Math.min(content.length, Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1")));
        if (from > 0) exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
        send(exchange, from > 0 ? 206 : 200, "video/mp4", Arrays.copyOfRange(content, from, content.length));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** 当前用户的积分账户（首次访问时按 seed 的初始积分开户）；未登录为 null */
    private JsonObject account(String token) {
        JsonObject info = usersByToken.get(token);
        if (info == null) return null;
        return accounts.computeIfAbsent(info.getAsJsonObject("user").get("id").getAsString(), id -> {
            JsonObject account = new JsonObject();
            account.addProperty("integral", seed.getAsJsonObject("integral").get("start").getAsInt());
            account.add("details", new JsonArray());
            account.add("rights", new JsonObject());
            return account;
        });
    }

    private JsonElement integralInfo(String token) {
        JsonObject account = account(token);
        if (account == null) return null;
        JsonObject info = usersByToken.get(token);
        JsonObject data = new JsonObject();
        data.addProperty("image", info.getAsJsonObject("userDetail").get("avatar").getAsString());
        data.addProperty("name", info.getAsJsonObject("user").get("name").getAsString());
        data.addProperty("integral", account.get("integral").getAsInt());
        data.add("taskList", seed.getAsJsonObject("integral").get("tasks"));
        return data;
    }

    /** 积分变动：amount 为正是收入（type 1），为负是支出（type 2）；明细新的在前 */
    private synchronized JsonObject addPoints(JsonObject account, int amount, String title) {
        if (account.get("integral").getAsInt() + amount < 0) {
            throw new IllegalArgumentException("积分不足");
        }
        account.addProperty("integral", account.get("integral").getAsInt() + amount);
        JsonObject row = new JsonObject();
        row.addProperty("type", amount >= 0 ? 1 : 2);
        row.addProperty("amount", Math.abs(amount));
        row.addProperty("title", title);
        row.addProperty("createTime", System.currentTimeMillis() / 1000);
        JsonArray details = new JsonArray();
        details.add(row);
        details.addAll(account.getAsJsonArray("details"));
        account.add("details", details);
        return row;
    }

    private JsonElement exchange(String token, String goodsId) {
        JsonObject account = account(token);
        if (account == null) return null;
        JsonObject goods = find(seed.getAsJsonObject("integral").getAsJsonArray("goods"), goodsId, "商品不存在");
        JsonObject row = addPoints(account, -goods.get("award").getAsInt(), "兑换 " + goods.get("title").getAsString());
        JsonObject rights = account.getAsJsonObject("rights");
        String type = goods.get("rightsType").getAsString();
        long now = System.currentTimeMillis() / 1000;
        long from = rights.has(type) ? Math.max(now, rights.get(type).getAsLong()) : now;
        rights.addProperty(type, from + goods.get("days").getAsLong() * 86400);
        return row;
    }

    private JsonElement completeTask(String token, String taskId) {
        JsonObject account = account(token);
        if (account == null) return null;
        for (JsonObject daily : objects(seed.getAsJsonObject("integral").getAsJsonArray("daily"))) {
            if (!daily.get("id").getAsString().equals(taskId)) continue;
            if (doneToday(account).contains(daily.get("id"))) throw new IllegalArgumentException("今天已完成");
            doneToday(account).add(daily.get("id"));
            return addPoints(account, daily.get("reward").getAsInt(), daily.get("name").getAsString());
        }
        JsonObject task = find(seed.getAsJsonObject("integral").getAsJsonArray("tasks"), taskId, "任务不存在");
        return addPoints(account, task.get("award").getAsInt(), task.get("title").getAsString());
    }

    /** 签到标记只算当天 */
    private JsonObject signDayChecked(JsonObject user) {
        JsonObject account = user == null ? null : user.getAsJsonObject("account");
        if (account != null && account.has("signDay") && !java.time.LocalDate.now().toString().equals(account.get("signDay").getAsString())) {
            account.addProperty("signedToday", false);
        }
        return user;
    }

    /** 每日任务（今天已完成的 status 为 1）：完成记录按天，换天清空 */
    private JsonElement dailyTasks(String token) {
        JsonObject account = account(token);
        if (account == null) return null;
        JsonArray list = new JsonArray();
        for (JsonObject daily : objects(seed.getAsJsonObject("integral").getAsJsonArray("daily"))) {
            JsonObject task = daily.deepCopy();
            task.addProperty("status", doneToday(account).contains(daily.get("id")) ? 1 : 0);
            list.add(task);
        }
        return list;
    }

    private JsonArray doneToday(JsonObject account) {
        String today = java.time.LocalDate.now().toString();
        if (!account.has("doneDay") || !today.equals(account.get("doneDay").getAsString())) {
            account.addProperty("doneDay", today);
            account.add("done", new JsonArray());
        }
        return account.getAsJsonArray("done");
    }

    /** 未到期的权益：rights 为类型列表，info 为类型 → 到期秒 */
    private JsonElement rights(String token) {
        JsonObject account = account(token);
        if (account == null) return null;
        JsonArray types = new JsonArray();
        JsonObject info = new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        for (Map.Entry<String, JsonElement> e : account.getAsJsonObject("rights").entrySet()) {
            if (e.getValue().getAsLong() > now) {
                types.add(Integer.parseInt(e.getKey()));
                info.add(e.getKey(), e.getValue());
            }
        }
        JsonObject data = new JsonObject();
        data.add("rights", types);
        data.add("info", info);
        return data;
    }

    /** 计费替身：订单总是未支付，不会把用户变成会员 */
    private JsonElement createOrder(String token, String productId) {
        if (usersByToken.get(token) == null) return null;
        find(seed.getAsJsonArray("vipProducts"), productId, "套餐不存在");
        JsonObject order = new JsonObject();
        order.addProperty("orderId", UUID.randomUUID().toString().replace("-", ""));
        order.addProperty("productId", Long.parseLong(productId));
        order.addProperty("paid", false);
        return order;
    }

    private static JsonObject find(JsonArray array, String id, String error) {
        for (JsonObject o : objects(array)) {
            if (o.get("id").getAsString().equals(id)) return o;
        }
        throw new IllegalArgumentException(error);
    }

    /** 按 page 与 sizeName 分页，放进 {key: [...]} */
    private JsonElement page(Map<String, String> q, String sizeName, String key, List<JsonObject> all) {
        int page = Math.max(1, intParam(q.get("page"), 1));
        int size = Math.max(1, intParam(q.get(sizeName), 20));
        int from = Math.min(all.size(), (page - 1) * size);
        JsonObject data = new JsonObject();
        data.add(key, gson.toJsonTree(all.subList(from, Math.min(all.size(), from + size))));
        return data;
    }

    /** params: page, pagesize; a theme with a skin gets the url of its skin package */
    private JsonElement themeList(Map<String, String> q) {
        int page = Math.max(1, intParam(q.get("page"), 1));
        int pageSize = Math.max(1, intParam(q.get("pagesize"), 20));
        List<JsonObject> themes = objects(seed.getAsJsonArray("themes"));
        JsonArray list = new JsonArray();
        for (JsonObject theme : themes.subList(Math.min(themes.size(), (page - 1) * pageSize), Math.min(themes.size(), page * pageSize))) {
            JsonObject item = new JsonObject();
            item.add("id", theme.get("id"));
            item.add("name", theme.get("name"));
            item.add("color", theme.get("color"));
            item.addProperty("url", theme.has("skin") ? baseUrl() + "/skin/" + theme.get("id").getAsInt() + ".zip" : "");
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** /skin/{id}.zip: skin.json (the theme's skin less "files") and res/{name}, a PNG filled with the seeded colour */
    private void skinPackage(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().replaceAll("^/skin/|\\.zip$", "");
        JsonObject skin = null;
        for (JsonObject theme : objects(seed.getAsJsonArray("themes"))) {
            if (theme.has("skin") && theme.get("id").getAsString().equals(id)) skin = theme.getAsJsonObject("skin").deepCopy();
        }
        if (skin == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            JsonObject files = (JsonObject) skin.remove("files");
            zip.putNextEntry(new ZipEntry("skin.json"));
            zip.write(gson.toJson(skin).getBytes(StandardCharsets.UTF_8));
            for (String name : files.keySet()) {
                BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(Color.decode(files.get(name).getAsString()));
                g.fillRect(0, 0, 8, 8);
                g.dispose();
                zip.putNextEntry(new ZipEntry("res/" + name));
                ImageIO.write(image, "png", zip);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/zip");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }

    /** 广告位 key（如 config.ad.card）在该位置的广告组 */
    private JsonElement adGroups(String key, int position) {
        if (empty(key)) {
            throw new IllegalArgumentException("缺少广告位");
        }
        JsonArray found = new JsonArray();
        for (JsonObject group : objects(seed.getAsJsonArray("ads"))) {
            if (key.equals(group.get("adKey").getAsString()) && position == group.get("adPosition").getAsInt()) found.add(group);
        }
        return found;
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int intParam(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("参数错误: " + s);
        }
    }
}
