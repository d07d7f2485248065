package watchrecord;

import record.RecordBean;

/** 观看记录（HistoryRepository 存的那一条；“我的”页的叫法） */
public class WatchRecord extends RecordBean {

    public String getTitle() {
        return name;
    }

    public int getMovieId() {
        return dramaId;
    }
}
