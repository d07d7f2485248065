/*
 * Eager singleton whose process hook receives the loaded HiveWebView and has an empty body.
 */
package webclient;

import com.galvivo.third.web.HiveWebView;

/**
 * 网页加载后的处理（此处无脚本要注入）
 */
public class WebPageProcessor {
    private static final WebPageProcessor instance = new WebPageProcessor();

    public static WebPageProcessor getInstance() {
        return instance;
    }

    public void process(HiveWebView webView) {
    }
}
