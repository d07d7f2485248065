/*
 * Finds a film for the room page in the in-memory cache or the local watch history, turns protobuf
 * detail into a DramaBean by way of JSON and Gson, and chooses an episode. loadRoomVideo falls
 * back on pickVideo when no recorded episode matches. parseDrama builds JSON whose keys must match
 * DramaBean's fields for Gson to fill them. toInt and toLong read numbers from sync messages and
 * turn any failure into -1.
 */
package helper;

import com.base.model.proto.DramaProto;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import app.state.DramaCache;
import callback.CallbackResult;
import utils.JsonParser;
import watchhistory.HistoryRepository;
import watchrecord.WatchRecord;

/** 房间页的影片：本地已有的副本、protobuf 详情的解析、选集，以及同步消息里数字的读取 */
public class DramaUtil {

    public interface RoomVideoCallback {
        CallbackResult onResult(DramaBean drama, DramaVideosBean video, Boolean isEpisode);
    }

    /** 本地已有的这部影片：房间页载入过的详情，否则观看记录里存的（带记录的那一集）；都没有时回调 (null, null, false) */
    public static void loadRoomVideo(int dramaId, RoomVideoCallback callback) {
        DramaBean drama = DramaCache.getInstance().getDramaById(dramaId);
        // Holder array so the history lambda can write the episode; on a cache hit it stays -1, so
        // only a video with episode -1 can match and otherwise the first video is picked.
        int[] episode = {-1};
        if (drama == null) {
            DramaBean[] found = {null};
            // Scans every local record from offset 0, and the first record with this film id and
            // stored drama JSON wins. found is read right after this call returns, so only records
            // delivered before it returns count.
            HistoryRepository.queryLocal(0, Integer.MAX_VALUE, records -> {
                for (WatchRecord r : records) {
                    if (r.getDramaId() == dramaId && r.getDramaJson() != null) {
                        found[0] = JsonParser.getInstance().fromJson(r.getDramaJson(), DramaBean.class);
                        episode[0] = r.getEpisode();
                        break;
                    }
                }
            });
            drama = found[0];
        }
        DramaVideosBean video = null;
        if (drama != null && drama.getVideos() != null) {
            // There is no break, so when several videos share the episode, say one per source, the
            // last one in the list is chosen.
            for (DramaVideosBean v : drama.getVideos()) {
                if (v.getEpisode() == episode[0]) video = v;
            }
            if (video == null) video = pickVideo(drama, null);
        }
        // isEpisode is true only for typeId1 2; a missing film gives false together with a null
        // video.
        callback.onResult(drama, video, drama != null && drama.getTypeId1() == 2);
    }

    /** 这个播放源（null 为任意）的第一集 */
    public static DramaVideosBean pickVideo(DramaBean drama, String source) {
        if (drama == null || drama.getVideos() == null) return null;
        for (DramaVideosBean v : drama.getVideos()) {
            // Returns the first video in list order; with source null that is simply the first
            // entry, and a source no video has gives null.
            if (source == null || source.equals(v.getSource())) return v;
        }
        return null;
    }

    /** 影片详情（protobuf Drama，带各集） */
    public static DramaBean parseDrama(ByteString data) throws InvalidProtocolBufferException {
        // Malformed bytes throw InvalidProtocolBufferException here, before any JSON is built.
        DramaProto.Drama d = DramaProto.Drama.parseFrom(data);
        JsonObject json = new JsonObject();
        json.addProperty("id", d.getId());
        json.addProperty("name", d.getName());
        json.addProperty("actor", d.getActor());
        json.addProperty("director", d.getDirector());
        json.addProperty("brief", d.getBrief());
        json.addProperty("remark", d.getRemark());
        json.addProperty("typeId1", d.getTypeId1());
        json.addProperty("year", d.getYear());
        json.addProperty("stars", d.getStars());
        // The cover is nested as coverImage.thumbnailPath to match the shape DramaBean expects
        // from Gson.
        JsonObject cover = new JsonObject();
        cover.addProperty("thumbnailPath", d.getCover());
        json.add("coverImage", cover);
        JsonArray videos = new JsonArray();
        for (DramaProto.Video v : d.getVideosList()) {
            JsonObject video = new JsonObject();
            video.addProperty("episode", v.getEpisode());
            video.addProperty("title", v.getTitle());
            video.addProperty("titleOld", v.getTitleOld());
            video.addProperty("source", v.getSource());
            video.addProperty("sourceCn", v.getSourceCn());
            video.addProperty("path", v.getPath());
            // Each video is stamped with the parent film's id.
            video.addProperty("dramaId", d.getId());
            videos.add(video);
        }
        json.add("videos", videos);
        return JsonParser.getInstance().fromJson(json.toString(), DramaBean.class);
    }

    /** 数字文本；没有或不是数字时为 -1 */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Same rules as toInt for long values; "2147483648" parses here but would give -1 from toInt.
     */
    public static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (Exception e) {
            return -1;
        }
    }
}
