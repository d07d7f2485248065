/*
 * The watch record type that HistoryRepository stores, adding title and movie-id aliases over
 * RecordBean's fields. record reloads all local records. When touch is set, it stamps the matching
 * drama with the current time, saves it so it sorts first, and posts DanmuEvent(6).
 */
package watchrecord;

import record.RecordBean;

import java.util.Collections;

import org.greenrobot.eventbus.EventBus;

import events.DanmuEvent;

import watchhistory.HistoryRepository;

/** 观看记录（HistoryRepository 存的那一条；“我的”页的叫法） */
public class WatchRecord extends RecordBean {

    public String getTitle() {
        return name;
    }

    public int getMovieId() {
        return dramaId;
    }

    /** 又看了这部影片：touch 为 true 时它的记录（有的话）时间记为现在，排到最前 */
    public static void record(int dramaId, boolean touch) {
        // queryLocal calls back synchronously, so the save finishes before record returns.
        HistoryRepository.queryLocal(0, Integer.MAX_VALUE, records -> {
            for (WatchRecord r : records) {
                if (r.dramaId == dramaId && touch) {
                    r.updateTime = System.currentTimeMillis();
                    HistoryRepository.save(Collections.singletonList(r));
                    EventBus.getDefault().post(new DanmuEvent(6));
                }
            }
        });
    }
}
