package events;

/** 播放进度有变化 */
public class ProgressEvent {
}
