/*
 * start stores the address under the Intent key "url"; onCreate reads that same key back and loads
 * it into a WebView that it uses as the whole content view.
 */
package com.galvivo.third.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 通用网页：全屏 WebView 打开传入的地址
 */
public class ActivityCommonWeb extends Activity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ActivityCommonWeb.class);
        intent.putExtra("url", url);
        // A non-Activity context, such as the application, cannot start an activity unless the
        // Intent asks for a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
