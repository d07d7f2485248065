/*
 * Holds a parsed play address with the server's success and redirect flags and message, plus the
 * video bean it belongs to and the request headers needed to play it. setUrl lets callers replace
 * the address after construction.
 */
package app.model;

import com.galvivo.request.net.data.DramaVideosBean;

/**
 * 播放地址解析结果：可下载/播放的地址，是否需要再跟随重定向
 */
public class DownloadItem {
    public DramaVideosBean dramaVideo;
    /** 播放这个地址要带的请求头 */
    public java.util.HashMap<String, String> headers = new java.util.HashMap<>();
    private String url;
    private boolean success;
    private boolean redirect;
    private String message;

    public DownloadItem(String url, boolean success, boolean redirect, String message) {
        this.url = url;
        this.success = success;
        this.redirect = redirect;
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSuccess() {
        // Success needs both the server flag and a non-empty url, so success=true with an empty or
        // null url still reports false.
        return success && url != null && !url.isEmpty();
    }

    public boolean needRedirect() {
        return redirect;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "DownloadItem{url=" + url + ", success=" + success + ", redirect=" + redirect + ", message=" + message + "}";
    }
}
