package events;

/** 房间的影片开始加载（粘性） */
public class PlayStartEvent {
}
