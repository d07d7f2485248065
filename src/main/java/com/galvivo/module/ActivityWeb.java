package com.galvivo.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import navigator.ActivityNavigator;

/**
 * 网页（如会员页）：打开调用方给的地址
 */
public class ActivityWeb extends Activity {

    public static void start(Context context, String url) {
        ActivityNavigator.startActivity(context, new Intent(context, ActivityWeb.class).putExtra("url", url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
