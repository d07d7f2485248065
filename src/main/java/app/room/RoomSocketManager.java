/*
 * Owns the room's push connection. connect registers a shared static listener and opens the socket
 * to the host and port in ServerConfig.socketUrl. That listener rebinds the client on connect when
 * the room is joined, posts the matching bind reply as a BindEvent, and posts room-control
 * messages as sticky VideoInfoEvents. Outgoing methods build SentBody requests keyed by action,
 * using the current user and RoomSession.roomId. The host's play state is coalesced: syncProgress
 * records changes and sendHeartbeat sends them later, while seeks go out at once. All state sits
 * in one shared instance.
 */
package app.room;

import app.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.farsunset.cim.sdk.android.CIMEventListener;
import com.farsunset.cim.sdk.android.CIMListenerManager;
import com.farsunset.cim.sdk.android.CIMPushManager;
import com.farsunset.cim.sdk.android.model.Message;
import com.farsunset.cim.sdk.android.model.ReplyBody;
import com.farsunset.cim.sdk.android.model.SentBody;
import com.galvivo.engineer.LogUtil;
import com.galvivo.user.UserProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.format.DurationFormatter;
import s4.DebugLog;
import app.device.ChannelUtil;
import app.session.RoomSession;
import app.common.ServerConfig;
import app.event.ChatMessageEvent;
import events.BindEvent;
import events.VideoInfoEvent;
import roomevents.RoomSyncEvent;

import org.greenrobot.eventbus.EventBus;

public class RoomSocketManager {
    /**
     * Set when the host's progress or play state has changed but not yet been sent. A heartbeat
     * send or an immediate seek send clears it.
     */
    private boolean updateRequested;
    private boolean playing;
    /**
     * getTextAppearanceIds returns this same mutable list, so any edit a caller makes changes it
     * here too.
     */
    List<Integer> textAppearanceIds =new ArrayList<>(
            Arrays.asList(
                    R.style.Base_TextAppearance_AppCompat,
                    R.style.Base_TextAppearance_AppCompat_Body1,
                    R.style.Base_TextAppearance_AppCompat_Body2,
                    R.style.Base_TextAppearance_AppCompat_Button,
                    R.style.Base_TextAppearance_AppCompat_Caption,
                    R.style.Base_TextAppearance_AppCompat_Display1,
                    R.style.Base_TextAppearance_AppCompat_Display2,
                    R.style.Base_TextAppearance_AppCompat_Display3,
                    R.style.Base_TextAppearance_AppCompat_Display4,
                    R.style.Base_TextAppearance_AppCompat_Headline,
                    R.style.Base_TextAppearance_AppCompat_Inverse,
                    R.style.Base_TextAppearance_AppCompat_Large,
                    R.style.Base_TextAppearance_AppCompat_Large_Inverse,
                    R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large,
                    R.style.Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small,
                    R.style.Base_TextAppearance_AppCompat_Medium));
    /**
     * -1 means no progress has been recorded yet. sendHeartbeat sends only once progress is 0 or
     * more.
     */
    private long progress = -1L;
    /**
     * One listener for the whole process, built in the static block. connect registers it and
     * removeDefaultListener unregisters it.
     */
    private static final CIMEventListener connectionListener;
    private static volatile RoomSocketManager instance;
    /** 房间页要处理的消息（其余的如聊天由各自的监听处理） */
    private static final List<String> ROOM_ACTIONS = Arrays.asList("video_control", "newcomer", "user_exit", "dissolve");
    /** 房间页的 id（setRoomInfo 给的房间 id；影片载入后为影片 id） */
    public String roomId = "";
    /**
     * The application context is kept so onConnected can rebind from a listener callback without
     * holding an activity.
     */
    private Context appContext;
    /**
     * Set by bindClient and cleared by the first client_bind reply. Only one BindEvent is posted
     * per bind, and replies that arrive with no bind pending are dropped.
     */
    private volatile boolean bindPending;
    /**
     * The video id from the last syncProgress call, which the heartbeat uses when it sends
     * coalesced progress.
     */
    private int syncVideoId;

    static {
         connectionListener = new NoOpCimListener(){
            @Override
            public void onConnectFailed() {
                super.onConnectFailed();
                LogUtil.log("RoomSocketManager","onConnectFailed");
            }

            @Override
            public void onConnectFinished(boolean running) {
                super.onConnectFinished(running);
                LogUtil.log("RoomSocketManager","onConnectFinished hasAutoBind=" + running);
                // Runs on every connect finish, including reconnects. onConnected itself decides
                // whether to rebind.
                getInstance().onConnected();
            }

            @Override
            public void onReplyReceived(ReplyBody replyBody) {
                // 房间页等着的是 bindClient 的那一条应答
                if ("client_bind".equals(replyBody.getKey()) && getInstance().bindPending) {
                    getInstance().bindPending = false;
                    EventBus.getDefault().post(new BindEvent(replyBody));
                }
            }

            @Override
            public void onMessageReceived(Message message) {
                if (ROOM_ACTIONS.contains(message.getAction())) {
                    // Sticky, so a subscriber that registers later still receives the latest
                    // room-control message. disconnect removes it.
                    EventBus.getDefault().postSticky(new VideoInfoEvent(message));
                }
            }

            @Override
            public void onConnectionClosed() {
                super.onConnectionClosed();
                LogUtil.log("RoomSocketManager","onConnectionClosed ");
            }
        };
    }
    /**
     * Builds the common video_control fields from the current user and session room.
     * String.valueOf on a null videoId yields "null".
     */
    private SentBody buildVideoControlBody(String videoId, long progress){
        SentBody body = new SentBody();
        body.setKey("video_control");
        body.put("uid",String.valueOf(UserProvider.getInstance().getUser().getUserId()));
        body.put("roomId",RoomSession.getInstance().roomId);
        body.put("videoId",String.valueOf(videoId));
        // Taken once, so the value that is sent and the value that is logged match.
        long videoAdjustTime = System.currentTimeMillis();
        body.put("videoAdjustTime",String.valueOf(videoAdjustTime));
        body.put("videoProgress",String.valueOf(progress));
        Log.d("roomdbg","buildVideoControlBody uid="+ UserProvider.getInstance().getUser().getUserId() +" roomId="+ RoomSession.getInstance().roomId
                +" videoId="+videoId+" videoAdjustTime="+videoAdjustTime+" videoProgress="+progress);
        return body;
    }

    private RoomSocketManager(){
    }

    public static RoomSocketManager getInstance(){
        synchronized (RoomSocketManager.class){
            if(instance ==null){
                instance=new RoomSocketManager();
            }
            return instance;
        }
    }

    private void logMessage(String message){
     DebugLog.log("RoomSocketManager",message);
    }
    private void send(Context context, SentBody body){
        CIMPushManager.sendRequest(context, body);
    }

    /**
     * Binds right away when the session is joined ("1") and the client already reports connected.
     * onConnected can bind again after the new connect finishes.
     */
    public void connect(Context context){
        try {
            LogUtil.log("RoomSocketManager","建立 socket 连接");
            appContext = context.getApplicationContext();
            if ("1".equals(RoomSession.getInstance().joinFlag) && CIMPushManager.isConnected(context)) {
                bindClient(context);
            }
            // A malformed socket URL is rethrown unchecked. A URL with no explicit port gives
            // getPort() -1.
            URL url = new URL(ServerConfig.socketUrl);

            CIMListenerManager.registerMessageListener(connectionListener);
            CIMPushManager.connect(context, url.getHost(), url.getPort());
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        // Runs only after the try succeeds. If the URL is malformed, the exception skips it.
        CIMPushManager.setLoggerEnable(context, true);
    }

    /**
     * Clearing joinFlag first stops onConnected from rebinding. Removing the sticky event keeps
     * the next room from receiving this room's last message.
     */
    public void disconnect(Context context){
      RoomSession.getInstance().joinFlag = null;
      EventBus.getDefault().removeStickyEvent(VideoInfoEvent.class);
      CIMPushManager.destroy(context);
    }

    public List<Integer> getTextAppearanceIds() {
        return textAppearanceIds;
    }

    /**
     * bindPending is set before sending so the reply cannot arrive before the flag is set. The
     * user name falls back from nickname to username, and the avatar falls back to the literal
     * "null". roomPwd is sent only when non-empty. Afterwards the uid is bound on the push client.
     */
    public void bindClient(Context context) {
        LogUtil.log("RoomSocketManager","initWebsocket roomId="+RoomSession.getInstance().roomId);
        bindPending = true;

        SentBody body =new SentBody();
        body.setKey("client_bind");
        body.put("roomId", RoomSession.getInstance().roomId);
        String uid = String.valueOf(UserProvider.getInstance().getUser().getUserId());
        body.put("uid",uid);
        body.put("deviceId",ChannelUtil.getDeviceId(context));
        if (!TextUtils.isEmpty(UserProvider.getInstance().getUser().getNickname())) {
            body.put("userName", UserProvider.getInstance().getUser().getNickname());

        } else {
            body.put("userName", UserProvider.getInstance().getUser().getUsername());
        }

        if (!TextUtils.isEmpty(UserProvider.getInstance().getUserDetail().getAvatar())) {
            body.put("userHeadImg", UserProvider.getInstance().getUserDetail().getAvatar());
        } else {
            body.put("userHeadImg", "null");
        }
        body.put("deviceName","ANDROID");
        if(!TextUtils.isEmpty(RoomSession.getInstance().roomPassword)){
            body.put("roomPwd",RoomSession.getInstance().roomPassword);
        }
        body.put("channel", ChannelUtil.getChannel());
        body.put("appVersion", String.valueOf(ChannelUtil.getVersionCode(context)));
        body.put("osVersion", ChannelUtil.getOsVersion(context));
        body.put("language", ChannelUtil.getLanguage(context));
        CIMPushManager.sendRequest(context, body);
        CIMPushManager.bind(context,uid);
    }


    /**
     * Resumes only when disconnected, so each heartbeat tick does nothing extra while connected.
     */
    public void resumeConnection(Context context){
        if(!CIMPushManager.isConnected(context)){
            CIMPushManager.resume(context);
        }
    }

    public void addListener(CIMEventListener listener){
        CIMListenerManager.registerMessageListener(listener);
    }

    /**
     * Once this is removed, bind replies, room messages and rebinding on reconnect stop until
     * connect registers the listener again.
     */
    public void removeDefaultListener(){
        CIMListenerManager.removeMessageListener(connectionListener);
    }
    public void removeListener(CIMEventListener listener){
        CIMListenerManager.removeMessageListener(listener);
    }

    /*离开房间*/
    public void sendUserExit(Context context){
        // onlineNumber is always sent as the fixed string "2".
        SentBody body =new SentBody();
        body.setKey("user_exit");
        body.put("uid",String.valueOf(UserProvider.getInstance().getUser().getUserId()));
        body.put("roomId",RoomSession.getInstance().roomId);
        body.put("onlineNumber",2+"");
        logMessage("removeUserBody: " + body);
        CIMPushManager.sendRequest(context, body);
    }

    /*发送消息*/
    public void sendChatMessage(Context context,String text){
        // Sends with format "1". The local ChatMessageEvent echo is posted only if the client
        // reports connected right then. headimg is put without an empty check, unlike in
        // bindClient.
        SentBody body =new SentBody();
        body.setKey("chat_room_message");
        body.put("uid",String.valueOf(UserProvider.getInstance().getUser().getUserId()));
        body.put("roomId",RoomSession.getInstance().roomId);
        body.put("headimg",UserProvider.getInstance().getUserDetail().getAvatar());
        if (!TextUtils.isEmpty(UserProvider.getInstance().getUser().getNickname())) {
            body.put("username", UserProvider.getInstance().getUser().getNickname());

        } else {
            body.put("username", UserProvider.getInstance().getUser().getUsername());
        }

        body.put("format","1");
        body.put("content",text);
        send(context,body);
        if (CIMPushManager.isConnected(context)) {
            EventBus.getDefault().post(new ChatMessageEvent(body));
        }
    }

    /*发送消息（format 为 0）*/
    public void sendChatMessageRaw(Context context,String text){
        // Same as sendChatMessage except that format is "0".
        SentBody body =new SentBody();
        body.setKey("chat_room_message");
        body.put("uid",String.valueOf(UserProvider.getInstance().getUser().getUserId()));
        body.put("roomId",RoomSession.getInstance().roomId);
        body.put("headimg",UserProvider.getInstance().getUserDetail().getAvatar());
        if (!TextUtils.isEmpty(UserProvider.getInstance().getUser().getNickname())) {
            body.put("username", UserProvider.getInstance().getUser().getNickname());

        } else {
            body.put("username", UserProvider.getInstance().getUser().getUsername());
        }
        body.put("format","0");
        body.put("content",text);
        send(context,body);
        if (CIMPushManager.isConnected(context)) {
            EventBus.getDefault().post(new ChatMessageEvent(body));
        }
    }



    public void sendDissolve(Context context){
        SentBody body=new SentBody();
        body.setKey("dissolve");
        body.put("uid",String.valueOf(UserProvider.getInstance().getUser().getUserId()));
        body.put("roomId",RoomSession.getInstance().roomId);
        send(context,body);
    }

    /**
     * Records progress and playing so later syncProgress calls compare against what was sent.
     * pause is the inverse of playing: playing=true gives "0". This method leaves updateRequested
     * true, so after a direct call the next host heartbeat with progress 0 or more sends again
     * with updateProgress "0".
     */
    public void sendPlayStatus(Context context, int videoId, long progress, boolean playing, boolean updateProgress){
        setUpdateRequested(true);
        String pause;
        if(playing){
            pause="0";
        }else{
            pause="1";
        }
        this.progress = progress;
        this.playing = playing;
        // The log multiplies progress by 1000 and casts to int before formatting.
        LogUtil.log("RoomSocketManager","sendPlayStatusBody--- " + "isPlay=" + "0".equals(pause) +" progress=" + DurationFormatter.format((int)(progress*1000)));
        SentBody body = buildVideoControlBody(String.valueOf(videoId),progress);
        body.put("pause",pause);
        body.put("updateProgress",updateProgress?"1":"0");
        CIMPushManager.sendRequest(context, body);
    }



    //    发送有新用户加入的信息
    public void sendNewcomer(Context context){
        // userName is always the username, never the nickname. onlineNumber is 3/2, which is
        // integer division, so "1" is sent.
        SentBody body =new SentBody();
        body.setKey("newcomer");
        body.put("uid", String.valueOf(UserProvider.getInstance().getUser().getUserId()));
        body.put("roomId", RoomSession.getInstance().roomId);
        body.put("userName", UserProvider.getInstance().getUser().getUsername());
        if (TextUtils.isEmpty(UserProvider.getInstance().getUserDetail().getAvatar())) {
            body.put("userHeadImg", "null");
        } else {
            body.put("userHeadImg", UserProvider.getInstance().getUserDetail().getAvatar());
        }
        body.put("onlineNumber", String.valueOf(3/2));
        logMessage("sendUserBody: "+body);
        CIMPushManager.sendRequest(context,body);

    }

    public String videoName = "";
    /**
     * videoId and videoNum are public fields set by callers and read by sendVideoControl.
     */
    public String videoId = "";
    private String playStatus = "0";
    public String videoNum = "";
    /*
         * 发送播放源
         * */
    public void sendVideoControl(Context context,String videoSource,String name){

        LogUtil.log("RoomSocketManager","sentVideoBody---"+videoName+"----"+name);

        // Reads the videoId field, not a parameter, and always sends progress "0". The name
        // parameter is only logged. videoNum and playSource are added only when non-empty.
        SentBody body =new SentBody();
        body.setKey("video_control");
        body.put("uid",String.valueOf(UserProvider.getInstance().getUser().getUserId()));
        body.put("roomId",RoomSession.getInstance().roomId);
            body.put("videoId",videoId);
        body.put("videoAdjustTime",String.valueOf(System.currentTimeMillis()));
        body.put("videoProgress","0");
        LogUtil.log("sentVideoBody",videoName);
        if (!TextUtils.isEmpty(videoNum)){
            body.put("videoNum",videoNum);
        }
        if (!TextUtils.isEmpty(videoSource)){
            body.put("playSource",videoSource);
        }
        logMessage("sentPlaySourceBody: "+body);
        CIMPushManager.sendRequest(context,body);
    }

    /*暂停/播放视频*/
    public void setPauseState(boolean isPlay){
            // Same convention as the pause key: "0" means playing and "1" means paused.
            playStatus = isPlay?"0":"1";
    }
    public void setUpdateRequested(boolean updateRequested) {
        this.updateRequested = updateRequested;
    }

    /* 连上（或重连上）时房间页已打开：重新进房间，下一条同步按房主的进度校准 */
    private void onConnected() {
        // Needs appContext, which only connect sets, and a joined session. It rebinds and then
        // posts RoomSyncEvent so the room page can resync.
        if (appContext != null && "1".equals(RoomSession.getInstance().joinFlag)) {
            bindClient(appContext);
            EventBus.getDefault().post(new RoomSyncEvent());
        }
    }

    /* 房间信息到了：观众告诉房间有新人，房主就会发来当前的播放状态 */
    public void onRoomBound(Context context) {
        // Only the audience announces itself. The host sends nothing here.
        if (RoomSession.getInstance().isAudience()) {
            sendNewcomer(context);
        }
    }

    /* 房主同步播放状态：播放/暂停/拖动（updateProgress）立即发出，播放中的进度由心跳带出；观众不能控制 */
    public void syncProgress(Context context, int videoId, long progress, boolean playing, boolean updateProgress) {
        // Only the host reports. For a seek (updateProgress) it sends immediately and clears the
        // flag that sendPlayStatus set. Otherwise a change is only recorded. Example: (10,
        // playing) twice leaves the state unchanged the second time; (11, playing) then sets the
        // flag and the next heartbeat sends 11.
        if (RoomSession.getInstance().isAudience()) {
            return;
        }
        syncVideoId = videoId;
        if (updateProgress) {
            sendPlayStatus(context, videoId, progress, playing, true);
            setUpdateRequested(false);
        } else if (progress != this.progress || playing != this.playing) {
            this.progress = progress;
            this.playing = playing;
            setUpdateRequested(true);
        }
    }

    /* 心跳（每 500 毫秒）：断了就重连；房主的进度有变化时发给房间 */
    public void sendHeartbeat(Context context) {
        // Returns early on a null context. Each tick reconnects if needed, then sends the
        // coalesced host state once and clears the flag.
        if (context == null) {
            return;
        }
        resumeConnection(context);
        if (updateRequested && progress >= 0 && !RoomSession.getInstance().isAudience()) {
            sendPlayStatus(context, syncVideoId, progress, playing, false);
            setUpdateRequested(false);
        }
    }

    /* 房主选了一集（videoNum 已由选集卡片记下）：房间里的人跟着换 */
    public void selectEpisode(Context context, String source, String episode) {
        // Audience calls do nothing. episode is passed as the name argument, which
        // sendVideoControl only logs.
        if (RoomSession.getInstance().isAudience()) {
            return;
        }
        sendVideoControl(context, source, episode);
    }

    /**
     * Updates both the boolean and the playStatus string but not updateRequested, so a heartbeat
     * alone will not send this change.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        setPauseState(playing);
    }

}
