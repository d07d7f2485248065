/*
 * One shared OkHttpClient with default settings issues blocking GET requests; OkHttp follows
 * redirects by default.
 */
package app.net;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步 HTTP 请求（跟随重定向）
 */
public class HttpClient {
    private static final HttpClient instance = new HttpClient();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    public Response get(String url) throws IOException {
        // execute() blocks the calling thread until the response arrives, and the caller must
        // close the returned Response.
        return client.newCall(new Request.Builder().url(url).build()).execute();
    }
}
