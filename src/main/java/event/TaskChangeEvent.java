package event;

/**
 * 有任务完成了（任务列表要重新加载）
 */
public class TaskChangeEvent {
}
