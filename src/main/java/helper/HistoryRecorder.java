/*
 * Writes the film being watched into the local history store, then announces the change on
 * EventBus. The record is built as JSON and read back through Gson, so its keys must match
 * WatchRecord's fields. dramaJson keeps the whole film so DramaUtil.loadRoomVideo can rebuild it
 * later.
 */
package helper;

import com.galvivo.request.net.data.DramaBean;
import com.google.gson.JsonObject;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

import events.DanmuEvent;

import utils.JsonParser;
import watchhistory.HistoryRepository;
import watchrecord.WatchRecord;

/** 把正在看的影片记进本地观看记录（每部影片一条，时间为现在） */
public class HistoryRecorder {

    public static void save(DramaBean drama) {
        // Episode 0 means no episode field is written.
        save(drama, 0);
    }

    /** episode 为正在看的一集（大于 0 时记下） */
    public static void save(DramaBean drama, int episode) {
        if (drama == null) {
            return;
        }
        JsonObject json = new JsonObject();
        json.addProperty("dramaId", drama.getId());
        json.addProperty("name", drama.getName());
        // A missing cover image is stored as an empty cover URL instead of throwing.
        json.addProperty("coverUrl", drama.getCoverImage() == null ? "" : drama.getCoverImage().getThumbnailPath());
        // Any typeId1 other than 2 is recorded as type 1.
        json.addProperty("type", drama.getTypeId1() == 2 ? 2 : 1);
        json.addProperty("updateTime", System.currentTimeMillis());
        // Zero or negative episodes are left out, so that field keeps whatever default WatchRecord
        // gets from Gson.
        if (episode > 0) json.addProperty("episode", episode);
        json.addProperty("dramaJson", JsonParser.getInstance().toJson(drama));
        WatchRecord record = JsonParser.getInstance().fromJson(json.toString(), WatchRecord.class);
        HistoryRepository.save(Collections.singletonList(record));
        EventBus.getDefault().post(new DanmuEvent(6)); // 本地记录变了（主界面交给“我的”页）
    }
}
