/*
 * Finds media links in request URLs, page HTML and values returned by evaluateJavascript, and
 * reports each new one once to a listener with the current page URL and title. All three inputs go
 * through checkUrl, which asks MediaUrlMatcher for a type and keeps reported URLs in a set until
 * reset is called.
 */
package com.galvivo.module.web;

import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网页媒体嗅探：检查网页请求的地址、页面 HTML与 video 的 src，
 * 找到的媒体链接（每页每个一次）交给监听者
 */
public class WebResourceSniffer implements ValueCallback<String> {
    private static final WebResourceSniffer instance = new WebResourceSniffer();
    private static final Pattern URL_PATTERN = Pattern.compile("https?://[^\\s\"'<>]+");

    private OnResourceListener listener;
    private String title;
    private String pageUrl;
    private final Set<String> found = new HashSet<>();

    public static WebResourceSniffer getInstance() {
        return instance;
    }

    public void setListener(OnResourceListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public synchronized void reset() {
        found.clear();
    }

    /** 是媒体链接则报告；是 m3u8 返回 true */
    public boolean checkUrl(String url) {
        int type = MediaUrlMatcher.match(url);
        // A negative type means the URL is not media, and it is neither recorded nor reported.
        if (type < 0) {
            return false;
        }
        synchronized (this) {
            // The set insert and the listener call share one lock, so two threads cannot both
            // report the same URL. A URL found while no listener is set is still recorded and is
            // not reported later.
            if (found.add(url) && listener != null) {
                listener.onResourceFound(pageUrl, new VideoResource(url, title, type));
            }
        }
        return type == 0;
    }

    @JavascriptInterface
    public void processHTML(String html) {
        if (html == null) {
            return;
        }
        Matcher matcher = URL_PATTERN.matcher(html);
        while (matcher.find()) {
            checkUrl(matcher.group());
        }
    }

    @Override
    public void onReceiveValue(String value) {
        if (value != null) {
            // Quotes are stripped because evaluateJavascript delivers strings in JSON form.
            checkUrl(value.replace("\"", ""));
        }
    }

    public interface OnResourceListener {
        void onResourceFound(String pageUrl, VideoResource resource);
    }
}
