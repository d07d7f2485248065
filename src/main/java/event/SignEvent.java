package event;

/**
 * 已签到（账户信息已更新）
 */
public class SignEvent {
}
