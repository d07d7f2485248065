/*
 * Pairs each startActivityForResult launch with a callback. startForResult hands out a fresh
 * request code and stores the callback under it. The host activity must pass its results into
 * dispatchResult, which runs and then drops the matching callback.
 */
package app.helper;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Activity 跳转帮助类
 */
public class ActivityResultHelper {
    // 发起跳转的activity 对象
    private Activity activity;
    // 按请求 code 保存的回调
    private SparseArray callbacks = new SparseArray();
    //启动的请求 code，标识单次有效,自增，能够结果回调时管理多个页面
    private int requestCode = 20000;
    // 回调，接口机制
    public interface ActivityResultCallback {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    public ActivityResultHelper(Activity activity) {
        this.activity = activity;
    }
    // 把结果分发给对应请求 code 的回调，分发后移除该回调
    public boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        // Unknown codes return false, so the caller can handle results this helper did not start.
        ActivityResultCallback cb = (ActivityResultCallback) callbacks.get(requestCode);
        if (cb != null) {
            cb.onResult(requestCode, resultCode, data);
            callbacks.remove(requestCode);
            return true;
        }
        return false;
    }
    // 启动页面并登记结果回调
    public void startForResult(Intent intent, ActivityResultCallback cb) {
        //保存callback
        requestCode++;
        // The counter starts at 20000, so the first launch uses 20001.
        callbacks.put(requestCode, cb);
        activity.startActivityForResult(intent, requestCode);
    }
}
