package events;

/**
 * 用户权益已更新（RightsManager 已存入新权益）
 */
public class RightsChangedEvent {
}
