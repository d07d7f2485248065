/*
 * Callback for parsing a single play address: it receives the decoded item on success, a failure
 * signal, or the subscription handle.
 */
package app.helper;

import app.model.DownloadItem;

import org.reactivestreams.Subscription;

/** 单个播放地址的解析回调 */
public interface ParseCallback {
    void onSuccess(DownloadItem item);

    void onFailed();

    void onSubscribe(Subscription s);
}
