/*
 * Immutable event carrying a video and its origin code. The one-argument constructor sets the
 * origin to 0, and the origin is read only through getFrom.
 */
package events;

import com.galvivo.request.net.data.DramaVideosBean;

/** 选集播放：from 为发起处（0 房间同步，1..4 为选集面板、菜单、更多剧集、换源） */
public class PlayEpisodeEvent {
    public final DramaVideosBean video;
    private final int from;

    public PlayEpisodeEvent(DramaVideosBean video) {
        this(video, 0);
    }

    public PlayEpisodeEvent(DramaVideosBean video, int from) {
        this.video = video;
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
