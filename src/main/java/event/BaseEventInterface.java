package event;

/**
 * 卡片事件的接收方（卡片持有，暂无成员）
 */
public interface BaseEventInterface {
}
