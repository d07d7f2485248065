/*
 * Shows device storage use as a progress bar and a line of text. It reads free and total space
 * from FileDeleter when the views are bound and again each time updateStorageInfo is called. Above
 * 95 percent used, the bar takes the tip color and the text changes to a warning message in white.
 * Any error ends the update and is printed.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.base.BaseLayout;
import com.galvivo.views.widgets.ProgressView;

import storage.FileDeleter;

public class LayoutStorageInfo extends BaseLayout {

    private ProgressView progressView;

    private TextView infoText;

    public LayoutStorageInfo(Context context) {
        super(context);
    }

    public LayoutStorageInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutStorageInfo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_storage_info;
    }

    @Override
    protected void bindViews(View view) {
        progressView = findViewById(R.id.view_inf);
        infoText = findViewById(R.id.text_inf);
        updateStorageInfo();
    }

    public void updateStorageInfo() {
        try {
            long free = FileDeleter.getFreeSpace();
            long total = FileDeleter.getTotalSpace();
            long used = total - free;
            // The float cast avoids integer division: 62 of 64 units used gives 0.96875, which is
            // above the 0.95 limit.
            float percent = used / (float) total;
            String info = String.format(getString(R.string.layout_mem_inf_space), FileDeleter.formatSize(used), FileDeleter.formatSize(total));
            if (percent > 0.95) {
                progressView.setColor(getColor(R.color.tip_color));
                info = getString(R.string.layout_mem_inf_space_waring);
                infoText.setTextColor(0xFFffffff);
            } else {
                infoText.setTextColor(0xFF45485B);
            }
            progressView.setPercent(percent);
            infoText.setText(info);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
