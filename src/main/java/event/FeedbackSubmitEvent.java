package event;

/**
 * 意见反馈已提交
 */
public class FeedbackSubmitEvent {
}
