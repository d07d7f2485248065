/*
 * Hosts the browser fragment declared in the activity_web layout and hands it the URL from the
 * launch intent. A non-empty "url" extra is loaded straight away; otherwise the search input gets
 * focus. Back presses go to the fragment first, and the activity closes only when the fragment
 * does not consume them.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dandanaixc.androie.R;
import com.galvivo.base.BaseActivity;

public class ActivityWeb extends BaseActivity {
    private FragmentWeb webFragment;
    private String url;

    /**
     * 启动浏览页。
     *
     * @param context 启动页面所需的上下文
     */
    public static void start(Context context) {
        // Passing null makes initData focus the search box instead of loading a page.
        startWithUrl(context, null);
    }

    /**
     * 使用指定地址启动浏览页。
     *
     * @param context 启动页面所需的上下文
     * @param url     待加载地址，可为空
     */
    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, ActivityWeb.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData(Bundle bundle) {
        url = getIntent().getStringExtra("url");
        webFragment = (FragmentWeb) getSupportFragmentManager().findFragmentById(R.id.fragment_web);
        if (!TextUtils.isEmpty(url)) {
            webFragment.search(url);
        } else {
            webFragment.focusSearchInput();
        }
    }

    @Override
    public void onBackPressed() {
        // A true result means the fragment handled back itself, so the activity stays open.
        if (webFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
