package webclient;

import android.webkit.WebChromeClient;

/**
 * 浏览器的 WebChromeClient（进度、标题）
 */
public class ChromeClientListener extends WebChromeClient {
}
