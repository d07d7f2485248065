package event;

/** 新建了下载任务 */
public class CreateDownloadTaskEvent {
}
