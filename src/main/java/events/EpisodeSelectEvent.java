/*
 * Immutable pair of an episode index kept as a string and a source that may be null.
 */
package events;

/** 选了一集：episode 为集的下标（字符串），source 为播放源（可为 null） */
public class EpisodeSelectEvent {
    public final String episode;
    public final String source;

    public EpisodeSelectEvent(String episode, String source) {
        this.episode = episode;
        this.source = source;
    }
}
