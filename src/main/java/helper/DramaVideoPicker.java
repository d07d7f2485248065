/*
 * Picks the default episode to play: the first entry, or null for a null or empty list.
 */
package helper;

import com.galvivo.request.net.data.DramaVideosBean;

import java.util.List;

/** 默认播放的一集：列表的第一集 */
public class DramaVideoPicker {

    public static DramaVideosBean pickDefault(List<DramaVideosBean> videos) {
        return videos == null || videos.isEmpty() ? null : videos.get(0);
    }
}
