/*
 * Work list and result sink shared by the three ParseWorker tasks that startWorkers submits.
 * Workers pull videos through takeNextVideo and report through addResult. The caller's latch
 * should count one per video, so it reaches zero after the last report.
 */
package app.helper;

import app.executor.BackgroundExecutor;
import app.model.DownloadItem;
import com.galvivo.request.net.data.DramaVideosBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 视频解析任务管理队列
 * 
 * 功能：
 * - 管理多集视频的解析任务
 * - 协调多个工作任务并行解析
 * - 收集解析结果（返回DownloadItem列表）
 */
public class VideoParseQueue {

    /** 待解析的视频列表 */
    private final LinkedList<DramaVideosBean> pendingVideos = new LinkedList<>();
    
    /** 累计解析成功的结果列表 */
    private ArrayList<DownloadItem> results = new ArrayList<>();
    
    /** 倒计时锁，用于等待所有任务完成 */
    private CountDownLatch latch;

    public VideoParseQueue(List<DramaVideosBean> videos, CountDownLatch latch) {
        // The input list is copied, so later changes to it do not affect the queue.
        this.pendingVideos.addAll(videos);
        this.latch = latch;
    }

    public void addResult(DownloadItem result) {
        // 收集解析成功的有效结果
        if (result != null) {
            // Results appear in completion order, not input order, and failed videos are left out.
            results.add(result);
        }
        // 解析完成一项就减1
        if (latch != null) {
            // Counts down even for a null result, so failed videos still let the waiting caller
            // finish.
            latch.countDown();
        }
    }

    public DramaVideosBean takeNextVideo() {
        DramaVideosBean video = null;
        // Locking the list keeps two workers from removing the same video.
        synchronized (this.pendingVideos) {
            // 非空才取出
            if (!pendingVideos.isEmpty()) {
                video = this.pendingVideos.remove();
            }
            // 唤醒在队列上等待的线程
            this.pendingVideos.notifyAll();
        }
        return video;
    }

    public ArrayList<DownloadItem> getResults() {
        // Returns the live list; read it only after the latch reaches zero.
        return results;
    }

    public void startWorkers() {
        // 提交3个工作任务并行解析
        BackgroundExecutor.getInstance().execute(new ParseWorker(this));
        BackgroundExecutor.getInstance().execute(new ParseWorker(this));
        BackgroundExecutor.getInstance().execute(new ParseWorker(this));
    }
}
