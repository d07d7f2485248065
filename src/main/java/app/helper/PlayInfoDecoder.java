/*
 * Turns raw protobuf bytes from the play-info response into a DownloadItem, copying url, success,
 * redirect and message field by field.
 */
package app.helper;

import app.model.DownloadItem;

import com.base.model.proto.PlayInfoProto;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * 解析接口返回的 PlayInfo → DownloadItem
 */
public class PlayInfoDecoder {
    public static DownloadItem decode(ByteString data) throws InvalidProtocolBufferException {
        // Malformed bytes throw InvalidProtocolBufferException straight to the caller; nothing is
        // caught here.
        PlayInfoProto.PlayInfo info = PlayInfoProto.PlayInfo.parseFrom(data);
        return new DownloadItem(info.getUrl(), info.getSuccess(), info.getRedirect(), info.getMessage());
    }
}
