package app.helper;

import app.model.DownloadItem;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * 解析接口返回的 PlayInfo 消息（protobuf）：1 url，2 success，3 redirect，4 message
 */
public class PlayInfoDecoder {
    public static DownloadItem decode(ByteString data) throws InvalidProtocolBufferException {
        String url = null, message = null;
        boolean success = false, redirect = false;
        try {
            CodedInputStream in = data.newCodedInput();
            for (int tag; (tag = in.readTag()) != 0; ) {
                switch (tag >>> 3) {
                    case 1: url = in.readStringRequireUtf8(); break;
                    case 2: success = in.readBool(); break;
                    case 3: redirect = in.readBool(); break;
                    case 4: message = in.readStringRequireUtf8(); break;
                    default: in.skipField(tag);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferException(e);
        }
        return new DownloadItem(url, success, redirect, message);
    }
}
