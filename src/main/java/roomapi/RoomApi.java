/*
 * getRoomInfo sends the room id as the id parameter. On success it reads a JSON envelope, decodes
 * the data string from Base64 and parses the bytes as a ChatRoomVO. The callback learns whether
 * that produced a room.
 */
package roomapi;

import android.content.Context;
import android.util.Base64;

import com.base.model.proto.ChatRoomProto;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import utils.JsonParser;

/** 一起看房间的接口：房间信息（data 为 ChatRoomVO 的 Base64），结果在主线程回调 */
public class RoomApi {

    public interface RoomInfoCallback {
        void onResult(boolean success, ChatRoomProto.ChatRoomVO info);
    }

    public static void getRoomInfo(Context context, long roomId, RoomInfoCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(roomId));
        ApiClient.getInstance().get("/api/v3/room/info", params, null, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                ChatRoomProto.ChatRoomVO info = null;
                try {
                    JsonObject res = JsonParser.getInstance().fromJson(data, JsonObject.class);
                    // A code other than 200 leaves info null. A missing field, bad Base64 or bad
                    // protobuf throws, and the catch leaves info null as well.
                    if (res.get("code").getAsInt() == 200) {
                        info = ChatRoomProto.ChatRoomVO.parseFrom(Base64.decode(res.get("data").getAsString(), Base64.DEFAULT));
                    }
                } catch (Exception ignored) {
                }
                // success is derived from info, so each failure path reports false with null.
                callback.onResult(info != null, info);
            }

            @Override
            public void onError(Throwable error) {
                callback.onResult(false, null);
            }
        });
    }
}
