package events;

/** “精选”无结果时切到网页搜索页 */
public class SearchSwitchEvent {
}
