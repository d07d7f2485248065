package app.session;

import com.base.model.proto.ChatRoomProto;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.user.UserProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * 当前一起看房间的状态（房间 id 与进入时输入的密码，房间信息，房间页载入过的影片）
 */
public class RoomSession {
    private static volatile RoomSession instance;

    public String roomId = "0";
    public String roomPassword;
    public ChatRoomProto.ChatRoomVO roomInfo;
    /** "1"：进了房间页 */
    public String joinFlag;
    private final Map<Integer, DramaBean> dramas = new HashMap<>();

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
        ChatRoomProto.ChatRoomVO info = roomInfo;
        return info != null && info.getCreatorId() != UserProvider.getInstance().getUser().getUserId();
    }

    public void updateRoomInfo(ChatRoomProto.ChatRoomVO info) {
        roomInfo = info;
    }

    public ChatRoomProto.ChatRoomVO getRoomInfo() {
        return roomInfo;
    }

    /** 记下房间页载入的影片详情；replace 为 false 时已有的不换 */
    public synchronized void putDrama(int id, DramaBean drama, boolean replace) {
        if (replace || !dramas.containsKey(id)) dramas.put(id, drama);
    }

    public synchronized DramaBean getDrama(int id) {
        return dramas.get(id);
    }
}
