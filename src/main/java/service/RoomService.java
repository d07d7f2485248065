/*
 * Singleton that builds a ProtoCall for the room detail endpoint path, using the caller's
 * parameters.
 */
package service;

import java.util.HashMap;

import network.ProtoCall;

/** 房间的 protobuf 接口：房间影片的详情（ApiResult.data 为带各集的 Drama） */
public class RoomService {
    private static final RoomService instance = new RoomService();

    public static RoomService getInstance() {
        return instance;
    }

    public ProtoCall getRoomDetail(HashMap<String, String> params) {
        return new ProtoCall("/api/proto/v5/room/detail", params);
    }
}
