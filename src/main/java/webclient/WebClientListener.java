/*
 * Base listener whose web-page hooks do nothing by default, so subclasses override only the ones
 * they need. Both boolean hooks return false unless overridden.
 */
package webclient;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * 浏览器网页事件（HiveWebView 转来）；onPageStarted 返回 true 表示不打开该页
 */
public class WebClientListener {

    public void onInterceptRequest(WebView view, String url) {
    }

    public void onLoadResource(WebView view, String url) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public boolean onPageStarted(WebView view, String url, Bitmap favicon) {
        return false;
    }
}
