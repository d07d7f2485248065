/*
 * Relays page HTML from JavaScript to a single callback through one shared instance. setCallback
 * replaces any earlier callback, and with none set, the HTML is dropped.
 */
package com.galvivo.module.web;

import android.webkit.JavascriptInterface;

/** 页面 HTML 交给回调 */
public class JsBridge {
    private static final JsBridge instance = new JsBridge();
    private JsBridgeCallback callback;
    private String title;

    public static JsBridge getInstance() {
        return instance;
    }

    public void setCallback(JsBridgeCallback callback) {
        this.callback = callback;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @JavascriptInterface
    public void processHTML(String html) {
        // Each call passes the HTML along with a new JsCall.
        if (callback != null)
            callback.onJsMessage(html, new JsCall());
    }

    public interface JsBridgeCallback {
        void onJsMessage(String html, JsCall jsCall);
    }
}
