package com.galvivo.third.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** 应用的网页视图 */
public class HiveWebView extends WebView {

    public HiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }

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
}
