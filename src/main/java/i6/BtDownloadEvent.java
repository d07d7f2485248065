package i6;

/** BT 任务列表有变化（添加、删除） */
public class BtDownloadEvent {
}
