/*
 * Formats a drama brief for display, and parses a protobuf byte string into dramas through
 * ProtoParser.
 */
package app.helper;

import android.text.TextUtils;

import com.galvivo.request.net.data.DramaBean;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;

import util.ProtoParser;

/** 影片数据的小工具 */
public class DramaHelper {

    public static CharSequence formatBrief(String brief) {
        // The text is trimmed after the emptiness check, e.g. "  abc " becomes "简介：abc".
        return TextUtils.isEmpty(brief) ? "暂无简介" : "简介：" + brief.trim();
    }

    public static ArrayList<DramaBean> parseDramaList(ByteString data) throws InvalidProtocolBufferException {
        return ProtoParser.parseDramas(data);
    }
}
