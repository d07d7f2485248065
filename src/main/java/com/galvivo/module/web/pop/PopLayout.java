/*
 * A floating overlay for a web page that gathers media URLs and shows a download button on the
 * right edge, labelled with how many distinct URLs it holds. addResource and addDownloadUrl feed
 * the same list. clearResources empties the list and hides the button. A tap passes the most
 * recently added URL to the Aria download handler.
 */
package com.galvivo.module.web.pop;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.module.web.JsCall;
import com.galvivo.module.web.VideoResource;
import com.galvivo.views.widgets.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/** 网页上浮层：嗅探到的资源与可下载的媒体链接显示为右侧的“下载”按钮，点击下载最近的一个 */
public class PopLayout extends FrameLayout implements View.OnClickListener {
    /**
     * Holds distinct URLs in the order they were first added; the last element is the one a tap
     * downloads.
     */
    private final List<String> urls = new ArrayList<>();
    private final TextView downloadButton;

    public PopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        downloadButton = new TextView(context);
        downloadButton.setBackgroundColor(0xCC000000);
        downloadButton.setTextColor(Color.WHITE);
        downloadButton.setPadding(24, 12, 24, 12);
        downloadButton.setVisibility(GONE);
        downloadButton.setOnClickListener(this);
        addView(downloadButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    public void handleRequest(JsCall call, String html) {
    }

    public void addDownloadUrl(String url) {
        // A duplicate is not added again, but the label and visibility still refresh; e.g. adding
        // a, b, a leaves two entries and the label "下载(2)".
        if (!urls.contains(url)) {
            urls.add(url);
        }
        downloadButton.setText("下载(" + urls.size() + ")");
        downloadButton.setVisibility(VISIBLE);
    }

    public void addResource(VideoResource resource, String pageUrl) {
        addDownloadUrl(resource.url);
    }

    public void clearResources() {
        urls.clear();
        downloadButton.setVisibility(GONE);
    }

    /**
     * Returns the field itself, not a copy, so a caller that changes it changes what a tap
     * downloads without updating the label.
     */
    public List<String> getUrls() {
        return urls;
    }

    @Override
    public void onClick(View v) {
        // Takes the newest URL; within this class only addDownloadUrl shows the button and
        // clearResources hides it, so a tap comes with a non-empty list.
        String url = urls.get(urls.size() - 1);
        // The task name is the last path segment; e.g. a URL ending in /media/clip.mp4 gives
        // "clip.mp4", and a URL with no path gives null, which falls back to "video".
        String name = Uri.parse(url).getLastPathSegment();
        AriaDownloadHandler.getInstance().addTask(url, name == null ? "video" : name, null);
        ToastUtils.show("已加入下载");
    }
}
