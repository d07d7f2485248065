package events;

/**
 * 结果页关闭时发出，前面的下单页随之关闭
 */
public class SuccessCloseEvent {
}
