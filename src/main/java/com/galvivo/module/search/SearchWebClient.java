/*
 * Keeps every link inside the same WebView. When checkProgress is called, it reads the page's full
 * HTML through JavaScript and hands it to JsBridge.
 */
package com.galvivo.module.search;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvivo.module.web.JsBridge;
import com.galvivo.module.web.pop.PopLayout;
import com.galvivo.third.web.HiveWebView;

import utils.JsonParser;

/** 网页搜索页的 WebViewClient：页面在本视图内打开，定时把页面 HTML 交给 JsBridge */
public class SearchWebClient extends WebViewClient {
    private final PopLayout popLayout;
    private final HiveWebView webView;
    private final JsBridge jsBridge;

    public SearchWebClient(PopLayout popLayout, HiveWebView webView, JsBridge jsBridge) {
        this.popLayout = popLayout;
        this.webView = webView;
        this.jsBridge = jsBridge;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself instead of passing it to another
        // app.
        return false;
    }

    public void checkProgress() {
        // Skipped until a URL is loaded. evaluateJavascript returns the HTML as a JSON string
        // literal, which JsonParser turns back into plain text.
        if (webView.getUrl() != null)
            webView.evaluateJavascript("document.documentElement.outerHTML",
                    html -> jsBridge.processHTML(JsonParser.getInstance().fromJson(html, String.class)));
    }
}
