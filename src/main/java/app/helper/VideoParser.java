/*
 * Turns episode play addresses into DownloadItems through a parse API, singly or in batches.
 * parseVideoUrl sends the source and the encoded address, and handleParseResult decodes the reply.
 * It then reports the item, or first sends it through resolveRedirect, which makes a direct HTTP
 * request. parseVideos runs parseAll on the background executor, which builds a VideoParseQueue
 * with three ParseWorkers. parseAll blocks until each video has reported once, then delivers the
 * successful items.
 */
package app.helper;

import android.text.TextUtils;
import android.util.Log;

import api.ApiService;
import app.executor.BackgroundExecutor;
import c7.AppLog;
import app.model.DownloadItem;
import network.BaseObserver;
import app.net.HttpClient;
import network.RxSchedulers;
import network.UrlUtil;
import com.base.model.proto.ApiResultProto;
import com.google.protobuf.InvalidProtocolBufferException;
import com.galvivo.engineer.LogUtil;
import com.galvivo.request.net.data.DramaVideosBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import okhttp3.Response;

import org.reactivestreams.Subscription;

public class VideoParser {

    public static String TAG = "VideoParser";

    /**
     * 对解析结果中的播放地址做重定向处理
     * 
     * 处理逻辑：
     * - 重定向响应：取Location头中的地址
     * - 成功响应：取请求最终的URL
     * - 其他情况：直接回调item
     * - 请求出错：回调onFailed
     * @param item 待检查的DownloadItem
     * @param callback 处理完成后的回调
     */
    public static void resolveRedirect(DownloadItem item, ParseCallback callback) {
        Log.d(TAG, "dealWithUrlRedirect: playUrl = " + item.getUrl());

        // The request blocks, so it runs on a new thread and the callback fires on that thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // If the client stops at a 3xx reply the first branch handles it; if the
                    // client follows redirects, the second branch takes the final URL.
                    Response response = HttpClient.getInstance().get(item.getUrl());
                    Log.d(TAG, "dealWithUrlRedirect: response = " + response.toString());
                    
                    // 处理HTTP重定向响应
                    if (response.isRedirect()) {
                        // The Location header value replaces the item's URL.
                        String location = response.header("Location");
                        Log.d(TAG, "dealWithUrlRedirect: redirectUrl = " + location);
                        // 更新item中的URL为重定向后的地址
                        item.setUrl(location);
                        if (callback != null) {
                            callback.onSuccess(item);
                        }
                    } else if (response.isSuccessful()) {
                        // 请求成功，取最终的URL
                        String finalUrl = response.request().url().toString();
                        // request().url() is the URL of the last request made, which differs from
                        // the original after followed redirects.
                        Log.d(TAG, "dealWithUrlRedirect: finalUrl = " + finalUrl);
                        item.setUrl(finalUrl);
                        if (callback != null) {
                            callback.onSuccess(item);
                        }
                    } else {
                        // Other statuses, e.g. 404, still report success with the URL left
                        // unchanged.
                        if (callback != null) {
                            callback.onSuccess(item);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Network errors and other exceptions report failure.
                    if (callback != null) {
                        callback.onFailed();
                    }
                    Log.e(TAG, e.getMessage());
                }
            }
        }.start();
    }

    /**
     * 批量解析视频列表的播放地址
     * 
     * 工作流程：
     * 1. 在BackgroundExecutor异步执行
     * 2. 创建解析队列，启动3个工作任务
     * 3. 使用CountDownLatch等待所有视频解析完成
     * 4. 将解析结果列表回调给调用者
     * 
     * @param videos 待解析的视频列表
     * @param callback 解析完成后的回调，返回DownloadItem列表
     */
    public static void parseVideos(List<DramaVideosBean> videos, ParseListCallback callback) {
        // Null or empty input gets an empty list at once on the caller's thread, and no workers
        // are started.
        if (videos == null || videos.isEmpty()) {
            if (callback != null) {
                callback.onResult(new ArrayList<>());
            }
            return;
        }
        // 后台异步执行解析任务
        BackgroundExecutor.getInstance().submit(() -> {
            // parseAll blocks while waiting, so it runs on the executor instead of the caller's
            // thread.
            parseAll(videos, callback);
        });
    }

    /**
     * 调用后台接口解析单个视频URL
     * 
     * 工作流程：
     * 1. 构建请求参数（vodPlayFrom来源，playUrl播放地址）
     * 2. URL编码playUrl参数
     * 3. 发起请求到解析接口
     * 4. 处理返回结果
     * 
     * @param vodPlayFrom 视频来源标识
     * @param playUrl 待解析的原始播放地址
     * @param callback 解析结果回调
     */
    public static void parseVideoUrl(String vodPlayFrom, String playUrl, ParseCallback callback) {
        LogUtil.debug(TAG, "doParseVideoPlayUrl: vodPlayFrom = " + vodPlayFrom + ", playUrl = " + playUrl);
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("vodPlayFrom", vodPlayFrom);
        // Form encoding in UTF-8, e.g. a space becomes "+" and "/" becomes "%2F".
        try {
            // URL编码playUrl，防止特殊字符问题
            parameters.put("playUrl", URLEncoder.encode(playUrl, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this fallback to the raw address is not expected to
            // run.
            parameters.put("playUrl", playUrl);
        }
        // The threads the callbacks run on are set by RxSchedulers.applySchedulers.
        ApiService.getInstance().parseVideo(parameters).compose(RxSchedulers.applySchedulers()).subscribe(new BaseObserver<ApiResultProto.ApiResult>() {
            @Override
            public void onSubscribe(Subscription s) {
                super.onSubscribe(s);
                if (callback != null) {
                    callback.onSubscribe(s);
                }
            }

            @Override
            public boolean onFailure(Throwable error) {
                super.onFailure(error);
                LogUtil.debug(TAG, "doParseVideoPlayUrl fail,error = " + error);
                // callback is used without a null check here, so parseVideoUrl needs a non-null
                // callback.
                callback.onFailed();
                return true;
            }

            @Override
            public void onSuccess(ApiResultProto.ApiResult apiResult) throws Throwable {
                // Decoding errors thrown by handleParseResult leave onSuccess and go to
                // BaseObserver.
                handleParseResult(apiResult, callback);
            }
        });
    }

    /**
     * 使用多个工作任务并行解析所有视频
     * 
     * 策略：
     * - 创建CountDownLatch等待器，计数=视频总数
     * - 调用队列的startWorkers()启动3个工作任务
     * - 每解析完一个视频countDown()一次，latch归零后继续
     * - 最后将所有成功解析的结果回调返回
     * 
     * @param videos 待解析的视频列表
     * @param callback 全部解析完成后的回调
     */
    private static void parseAll(List<DramaVideosBean> videos, ParseListCallback callback) {
        Log.d(TAG, "任务开始：" + Thread.currentThread().getId());
        // 创建等待器，计数为视频总数
        CountDownLatch latch = new CountDownLatch(videos.size());
        // Example: 5 videos give a latch of 5; the three workers take videos in turn and each
        // addResult lowers it, so await returns after the fifth report.
        VideoParseQueue queue = new VideoParseQueue(videos, latch);
        queue.startWorkers();
        // 阻塞等待所有解析完成
        try {
            latch.await();
        } catch (InterruptedException e) {
            // An interrupt while waiting becomes an unchecked exception, and the callback is not
            // called.
            throw new RuntimeException(e);
        }
        Log.d(TAG, "任务结束返回：" + Thread.currentThread().getId());
        if (callback != null) {
            callback.onResult(queue.getResults());
        }
    }

    /**
     * 处理解析接口响应
     * 
     * 响应处理逻辑：
     * - 响应码表示成功时解码数据为DownloadItem
     * - 根据item状态决定是否需要处理重定向
     * - 无需重定向时直接回调item
     * - 其他情况回调onFailed
     * 
     * @param apiResult API返回的结果
     * @param callback 解析结果回调
     */
    private static void handleParseResult(ApiResultProto.ApiResult apiResult, ParseCallback callback) throws InvalidProtocolBufferException {
        // Only a success code leads to decoding; any other code fails without reading the data.
        if (UrlUtil.isSuccess((int) apiResult.getCode())) {
            // 解码数据为DownloadItem
            DownloadItem item = PlayInfoDecoder.decode(apiResult.getData());
            LogUtil.debug(TAG, "parse video result = " + item);
            
            if (item.isSuccess()) {
                // With a redirect the callback fires later, from resolveRedirect's thread;
                // otherwise it fires here, on the observer's thread.
                if (item.needRedirect()) {
                    // 进一步处理重定向
                    VideoParser.resolveRedirect(item, callback);
                } else {
                    callback.onSuccess(item);
                }
                // 记录解析返回的信息
                if (!TextUtils.isEmpty(item.getMessage())) {
                    // The server message is recorded after the callback has been dispatched,
                    // whether or not the item is redirected.
                    AppLog.record(TAG, item.getMessage());
                }
            } else {
                // 解析失败，回调失败
                callback.onFailed();
            }
        } else {
            // 响应码非成功，回调失败
            callback.onFailed();
        }
    }
}
