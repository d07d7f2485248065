/*
 * Opens the room loading page for a room id, passing the password held by the current RoomSession.
 */
package a4;

import android.content.Context;

import com.galvivo.module.room.loading.RoomLoadingActivity;

import app.session.RoomSession;

/**
 * 聊天室的跳转
 */
public class ChatRoomNavigator {

    /** 房间信息：进房页（带当前房间的密码） */
    public static void openRoomInfo(Context context, int roomId) {
        String password = RoomSession.getInstance().roomPassword;
        // A null password is sent as an empty string.
        RoomLoadingActivity.Companion.start(context, 0, roomId, password == null ? "" : password);
    }
}
