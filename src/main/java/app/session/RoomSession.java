package app.session;

/**
 * 当前一起看房间的状态（房间 id 与进入时输入的密码）
 */
public class RoomSession {
    private static volatile RoomSession instance;

    public String roomId = "0";
    public String roomPassword;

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
}
