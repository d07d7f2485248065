/*
 * Shows a screen made of one text view with a fixed label, and it reads no intent extras.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 扫一扫
 */
public class ScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("扫一扫");
        setContentView(view);
    }
}
