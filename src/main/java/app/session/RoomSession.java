/*
 * Singleton for the current watch-together room, holding its id, entry password, room info and
 * join flag. Room-info updates and drama details loaded for the room are passed on to DramaCache
 * as well.
 */
package app.session;

import com.base.model.proto.ChatRoomProto;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.user.UserProvider;

import app.state.DramaCache;

/**
 * 当前一起看房间的状态（房间 id 与进入时输入的密码，房间信息；房间与影片也记进 DramaCache）
 */
public class RoomSession {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile RoomSession instance;

    /**
     * Starts at "0" until a room id is assigned.
     */
    public String roomId = "0";
    public String roomPassword;
    public ChatRoomProto.ChatRoomVO roomInfo;
    /** "1"：进了房间页 */
    public String joinFlag;

    public static RoomSession getInstance() {
        if (instance == null) {
            synchronized (RoomSession.class) {
                if (instance == null) {
                    instance = new RoomSession();
                }
            }
        }
        return instance;
    }

    /** 房间信息已知且房主不是自己 */
    public boolean isAudience() {
        // Reads the field once into a local, so a concurrent update cannot change it between the
        // null check and the creator comparison.
        ChatRoomProto.ChatRoomVO info = roomInfo;
        return info != null && info.getCreatorId() != UserProvider.getInstance().getUser().getUserId();
    }

    public void updateRoomInfo(ChatRoomProto.ChatRoomVO info) {
        roomInfo = info;
        DramaCache.getInstance().setChatRoom(info);
    }

    public ChatRoomProto.ChatRoomVO getRoomInfo() {
        return roomInfo;
    }

    /** 记下房间页载入的影片详情（force 为 false 时播放源更全的缓存不换） */
    public void putDrama(int id, DramaBean drama, boolean force) {
        DramaCache.getInstance().putDramaById(id, drama, force);
    }
}
