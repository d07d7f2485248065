/*
 * Stores local follow state in preferences as one string per drama, keyed follow_ plus the drama
 * id. find rebuilds a FavoriteRecord from the stored path.
 */
package storage;

import com.galvivo.request.net.data.DramaBean;

import app.helper.PrefsHelper;
import model.FavoriteRecord;

/**
 * 本地追剧（存在偏好里，键 follow_影片号，值为播放地址）
 */
public class FavoriteManager {

    public static FavoriteRecord find(int dramaId) {
        String path = PrefsHelper.getInstance().getString("follow_" + dramaId, null);
        return path == null ? null : new FavoriteRecord(dramaId, path);
    }

    public static void add(DramaBean drama, String videoPath, int position, int duration) {
        // A null path is stored as empty text, so find still treats the drama as followed. The
        // position and duration arguments are not stored.
        PrefsHelper.getInstance().putString("follow_" + drama.getId(), videoPath == null ? "" : videoPath);
    }

    public static void remove(int dramaId) {
        PrefsHelper.getInstance().putString("follow_" + dramaId, null);
    }
}
