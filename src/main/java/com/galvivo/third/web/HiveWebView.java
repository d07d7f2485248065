/*
 * WebView subclass with JavaScript turned on in its constructor. One overload of
 * setWebViewClientListener takes a ready WebViewClient. The other wraps a WebClientListener,
 * forwards page events to it, and stops a load when onPageStarted returns true. The other methods
 * wrap loadUrl and history navigation, each guarded by canGoBack or canGoForward.
 */
package com.galvivo.third.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import webclient.WebClientListener;

/** 应用的网页视图 */
public class HiveWebView extends WebView {

    public HiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Java picks the overload by argument type: a WebViewClient comes here and a WebClientListener
     * goes to the adapter below. Each call replaces the previous client.
     */
    public void setWebViewClientListener(WebViewClient client) {
        setWebViewClient(client);
    }

    public void setWebChromeClientListener(WebChromeClient client) {
        setWebChromeClient(client);
    }

    public void openUrl(String url) {
        loadUrl(url);
    }

    /** 页面能后退就后退并返回 true */
    public boolean handleBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** 浏览器的网页事件转给 listener（onPageStarted 返回 true 时停止打开） */
    public void setWebViewClientListener(final WebClientListener listener) {
        setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                listener.onInterceptRequest(view, request.getUrl().toString());
                return null;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                listener.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                listener.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The listener decides: returning true keeps the WebView from loading the URL
                // itself.
                return listener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener.onPageStarted(view, url, favicon)) {
                    // Loading stops right after it started, so the page never finishes in this
                    // view.
                    view.stopLoading();
                }
            }
        });
    }

    /**
     * Behaves the same as openUrl.
     */
    public void open(String url) {
        loadUrl(url);
    }

    /**
     * Unlike handleBack, this reports nothing and does nothing on the first page.
     */
    public void back() {
        if (canGoBack()) {
            goBack();
        }
    }

    public void forward() {
        if (canGoForward()) {
            goForward();
        }
    }

    public boolean hasBack() {
        return canGoBack();
    }

    public boolean hasForward() {
        return canGoForward();
    }
}
