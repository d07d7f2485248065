/*
 * Worker loop that drains a shared VideoParseQueue one video at a time, turning each into a
 * DownloadItem through VideoParser. For each video it starts the asynchronous parse and blocks on
 * a one-count latch until a callback fires. It then reports the item, or null on failure, through
 * addResult, which lowers the queue's overall latch. The loop ends when takeNextVideo returns
 * null.
 */
package app.helper;

import app.model.DownloadItem;
import com.galvivo.request.net.data.DramaVideosBean;

import java.util.concurrent.CountDownLatch;

import org.reactivestreams.Subscription;

/**
 * 视频解析工作任务
 * 
 * 功能：
 * - 从VideoParseQueue取任务执行视频URL解析
 * - 使用CountDownLatch等待异步解析结果
 */
public class ParseWorker implements Runnable {

    /** 当前解析结果 */
    private DownloadItem item;

    /** 工作队列引用 */
    private final VideoParseQueue workQueue;

    public ParseWorker(VideoParseQueue workQueue) {
        this.workQueue = workQueue;
    }

    @Override
    public void run() {
        // Any exception, including an interrupt while waiting, ends this worker silently without
        // reporting the current video.
        try {
            while (true) {
                // 重置当前解析结果
                this.item = null;

                // 倒计时锁，解析完成后countDown 1次
                CountDownLatch latch = new CountDownLatch(1);

                // 取下一个待解析的视频
                DramaVideosBean videoItem = workQueue.takeNextVideo();

                // 队列已空，任务结束
                if (videoItem == null) {
                    return;
                }

                // 调用VideoParser异步解析视频URL
                VideoParser.parseVideoUrl(
                        videoItem.getSource(),
                        videoItem.getPath(),
                        new ParseCallback() {
                            @Override
                            public void onSuccess(DownloadItem parsed) {
                                // 解析成功，绑定原始视频信息
                                item = parsed;
                                // Binds the source episode so later code knows which video the
                                // download item belongs to.
                                item.dramaVideo = videoItem;
                                // Counting down after writing item makes that write visible to
                                // this worker when await returns.
                                latch.countDown();
                            }

                            @Override
                            public void onFailed() {
                                // 解析失败，结果保持为空
                                latch.countDown();
                            }

                            // The subscription is not used here.
                            @Override
                            public void onSubscribe(Subscription s) {
                            }
                        });

                // 等待异步解析结果
                latch.await();

                // 将解析结果加入队列
                workQueue.addResult(item);
            }

        } catch (Exception e) {
        }
    }
}
