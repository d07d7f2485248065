package browser;

import android.webkit.WebChromeClient;

/** 网页进度、标题回调 */
public class WebChromeAdapter extends WebChromeClient {
}
