/*
 * Launch screen that immediately forwards to MainTabActivity, passing along the data URI of the
 * intent that opened it, and then finishes.
 */
package com.galvivo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动页：进入主界面（带上打开它的链接）
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainTabActivity.class).setData(getIntent().getData())); // 链接交给主界面
        // finish removes the splash from the back stack, so pressing back does not return to it.
        finish();
    }
}
