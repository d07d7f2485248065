/*
 * Simple screen that shows a single fixed text view; start launches it with a plain Intent from
 * the given context.
 */
package com.galvivo.module.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 邀请明细
 */
public class ActivityInviteDetail extends Activity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityInviteDetail.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("邀请明细");
        setContentView(view);
    }
}
