/*
 * Parses the online head count out of message content shaped like {"count":N} into an immutable
 * holder.
 */
package a6;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 消息内容里的在线人数 {"count":N}
 */
public class OnlineCount {
    private final int count;

    private OnlineCount(int count) {
        this.count = count;
    }

    /** 内容不是在线人数时返回 null */
    public static OnlineCount parse(String content) {
        try {
            JsonObject json = JsonParser.parseString(content).getAsJsonObject();
            // Example: {"count":12} gives 12. An object without count, non-JSON text or a
            // non-number count all end in null.
            return json.has("count") ? new OnlineCount(json.get("count").getAsInt()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public int getCount() {
        return count;
    }
}
