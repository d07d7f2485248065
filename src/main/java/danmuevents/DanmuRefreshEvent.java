package danmuevents;

/** 弹幕配置（影片、集、源）换了，弹幕要重新加载 */
public class DanmuRefreshEvent {
}
