/*
 * Shows a screen made of one text view with a fixed label. It is opened through the static start
 * helper, which takes an Activity and so adds no new-task flag.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 个人信息
 */
public class UserInfoActivity extends Activity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, UserInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("个人信息");
        setContentView(view);
    }
}
