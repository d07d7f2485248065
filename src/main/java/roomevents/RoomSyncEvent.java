package roomevents;

/** 房间长连接重新连上：下一条播放同步要按房主的进度校准 */
public class RoomSyncEvent {
}
