/*
 * Decodes a protobuf DramaList from raw bytes and copies the fields of each Drama message into a
 * new DramaBean, keeping the message order.
 */
package util;

import com.base.model.proto.DramaProto;
import com.galvivo.request.net.data.DramaBean;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;

/** protobuf 消息 → 数据对象 */
public class ProtoParser {

    /**
     * Malformed bytes throw InvalidProtocolBufferException to the caller. A list message with no
     * entries gives an empty list.
     */
    public static ArrayList<DramaBean> parseDramas(ByteString data) throws InvalidProtocolBufferException {
        ArrayList<DramaBean> list = new ArrayList<>();
        for (DramaProto.Drama d : DramaProto.DramaList.parseFrom(data).getListList())
            list.add(new DramaBean(d.getId(), d.getName(), d.getActor(), d.getDirector(), d.getBrief(),
                    d.getRemark(), d.getTypeId1(), d.getCover(), d.getYear(), d.getStars()));
        return list;
    }
}
