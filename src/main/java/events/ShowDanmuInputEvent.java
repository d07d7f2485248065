package events;

/** 打开弹幕输入框 */
public class ShowDanmuInputEvent {
}
