/*
 * Immutable event wrapping one UserVO from UserProto.
 */
package events;

import com.base.model.proto.UserProto;

/** 房间里的一位成员（房主或观众，粘性） */
public class UserInfoEvent {
    public final UserProto.UserVO user;

    public UserInfoEvent(UserProto.UserVO user) {
        this.user = user;
    }
}
