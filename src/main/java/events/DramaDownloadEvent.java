package events;

/** 播放页上点了下载 */
public class DramaDownloadEvent {
}
