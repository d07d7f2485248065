package com.base.model.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * 后台 protobuf 接口的外层消息 ApiResult：1 code（int64），2 msg，3 data（bytes，内层消息）
 */
public final class ApiResultProto {
    private ApiResultProto() {
    }

    public static final class ApiResult {
        private long code;
        private String msg = "";
        private ByteString data = ByteString.EMPTY;

        public long getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public ByteString getData() {
            return data;
        }

        public static ApiResult parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            ApiResult result = new ApiResult();
            try {
                CodedInputStream in = CodedInputStream.newInstance(bytes);
                for (int tag; (tag = in.readTag()) != 0; ) {
                    switch (tag >>> 3) {
                        case 1: result.code = in.readInt64(); break;
                        case 2: result.msg = in.readStringRequireUtf8(); break;
                        case 3: result.data = in.readBytes(); break;
                        default: in.skipField(tag);
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e);
            }
            return result;
        }
    }
}
