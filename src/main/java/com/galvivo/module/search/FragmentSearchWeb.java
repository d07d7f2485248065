/*
 * Shows one configured web search engine in a web view. loadSearchUrl fills the entry's URL
 * template with the keyword. Messages through a WeakHandler drive two jobs: a repeating progress
 * check on the web client, and forwarding JsBridge callbacks to the pop-up layout. Back presses go
 * to the web view's own history before the host handles them.
 */
package com.galvivo.module.search;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import browser.WebChromeAdapter;

import com.dandanaixc.androie.R;
import com.galvivo.module.web.JsBridge;
import com.galvivo.module.web.JsCall;
import com.galvivo.module.web.pop.PopLayout;
import com.galvivo.request.net.data.WebSearchConfig;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.views.fragment.PagerFragment;
import com.galvivo.views.widgets.ProgressView;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.helper.WeakHandler;

public class FragmentSearchWeb extends PagerFragment implements JsBridge.JsBridgeCallback, WeakHandler.MessageCallback {

    private SearchWebViews views;

    /**
     * The keyword is kept so one that arrives before the views exist can be loaded by initData.
     */
    private String keyword;

    private SearchWebClient webClient;
    private JsBridge jsBridge;
    private WeakHandler handler;

    @Override
    public void initData() {
        super.initData();
        handler = new WeakHandler(this);
        views = new SearchWebViews(getRootView());
        jsBridge = new JsBridge();
        jsBridge.setCallback(this);
        views.webView.getSettings().setBuiltInZoomControls(false);
        webClient = new SearchWebClient(views.popLayout, views.webView, jsBridge);
        views.webView.setWebViewClientListener(webClient);
        // Starts the progress poll: the first check after 2 s, then every 4 s from handleMessage.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2000);
        views.webView.setWebChromeClientListener(new WebChromeAdapter() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden at 0 and 100 and otherwise shows a fraction; for example, 45
                // becomes 0.45.
                if (newProgress == 0 || newProgress == 100) {
                    views.progressView.setVisibility(View.GONE);
                } else {
                    views.progressView.setVisibility(View.VISIBLE);
                    views.progressView.setPercent(newProgress / 100f);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title goes to the shared JsBridge instance, not to the local jsBridge field.
                JsBridge.getInstance().setTitle(title);
            }
        });
        loadSearchUrl(keyword);
    }

    public void loadSearchUrl(String keyword) {
        // A null or empty keyword is ignored, so a search with no keyword in pick mode leaves the
        // page unchanged.
        if (TextUtils.isEmpty(keyword))
            return;
        this.keyword = keyword;
        // Before initData runs, the keyword is only stored.
        if (views == null) {
            return;
        }
        WebSearchConfig.Entry entry
                = (WebSearchConfig.Entry) tag.obj;
        // tag.obj is the WebSearchConfig.Entry the host set. Every "{key}" is replaced, UTF-8
        // encoded when the entry asks for it; for example, "q={key}" with "a b" becomes "q=a+b".
        String url = entry.getUrlTemplate().replace("{key}", entry.isEncode() ?
                URLEncoder.encode(keyword, StandardCharsets.UTF_8) : keyword);
        views.webView.openUrl(url);
    }

    @Override
    public void onJsMessage(String html, JsCall jsCall) {
        // The html goes at index 0 and the call at index 1, which is the order handleMessage reads
        // them. Posting through the handler moves the work off the bridge's calling thread.
        Message message = new Message();
        message.what = 2;
        message.obj = new Object[]{html, jsCall};
        handler.sendMessage(message);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                webClient.checkProgress();
                // Removing before reposting keeps at most one poll pending.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 4000);
            }
            break;
            case 2: {
                Object[] objects = (Object[]) msg.obj;
                views.popLayout.handleRequest((JsCall) objects[1], (String) objects[0]);
            }
            default:
                break;
        }
    }

    public boolean onBackPressed() {
        // True means the web view stepped back, so the host and activity leave the press alone.
        return views.webView.handleBack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the progress poll started in initData.
        handler.removeMessages(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_web;
    }
    static class SearchWebViews {
        HiveWebView webView;
        ProgressView progressView;
        PopLayout popLayout;

        SearchWebViews(View rootView) {
            this.webView = rootView.findViewById(R.id.web_view);
            this.progressView = rootView.findViewById(R.id.progress_view);
            this.popLayout = rootView.findViewById(R.id.pop_layout);
        }
    }
}
