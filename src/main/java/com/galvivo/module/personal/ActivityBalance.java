/*
 * Simple screen that shows a single fixed text view; start launches it with a plain Intent from
 * the given context.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 我的余额
 */
public class ActivityBalance extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityBalance.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("我的余额");
        setContentView(view);
    }
}
