/*
 * Shows a bare result screen that prints the integer type its caller passed, and posts a
 * SuccessCloseEvent on the default EventBus whenever the screen is destroyed, whatever closed it.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import events.SuccessCloseEvent;

/**
 * 结果页（最简）：显示调用方给的类型；关闭时发 SuccessCloseEvent
 */
public class ActivitySuccess extends Activity {

    public static void start(Context context, int type) {
        context.startActivity(new Intent(context, ActivitySuccess.class).putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        // A missing extra reads as 0, so the screen then shows "type 0".
        view.setText("type " + getIntent().getIntExtra("type", 0));
        setContentView(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new SuccessCloseEvent());
    }
}
