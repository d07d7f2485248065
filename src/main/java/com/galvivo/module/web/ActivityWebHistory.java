/*
 * Shows saved browsing history and lets the user open an entry or clear all records. initData
 * wires the back and clear buttons and a card listener on the history list; picking an entry
 * either leaves delivery to an already open browser or starts ActivityWeb with the entry's URL,
 * then finishes. Clearing asks for confirmation, empties HistoryDao and reloads the list so the
 * view matches storage.
 */
package com.galvivo.module.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseListLayout;
import com.galvivo.views.ConfirmDialog;

import entity.HistoryRecord;

import event.WebEvent;

import org.greenrobot.eventbus.EventBus;

import dao.HistoryDao;

public class ActivityWebHistory extends BaseActivity implements View.OnClickListener {
    private ViewHolder views;

    /**
     * 启动浏览历史页。
     *
     * @param context 启动页面所需的上下文
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ActivityWebHistory.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_history;
    }

    @Override
    protected void initData(Bundle bundle) {
        views = new ViewHolder(this);
        views.backButton.setOnClickListener(this);
        views.clearButton.setOnClickListener(this);
        views.historyLayout.setOnCardEventListener(new BaseListLayout.OnCardEventListener() {
            @Override
            public void onCardEvent(int position, Object data) {
                // Only the value 0 is handled, and its data is cast to HistoryRecord; other values
                // are ignored.
                if (position == 0) {
                    WebEvent routeEvent = new WebEvent(0);
                    routeEvent.value = ((HistoryRecord) data).getUrl();
                    // 浏览器开着时由 WebHistoryLayout 发出同样的 WebEvent；没开着（从浏览器首页进来）则打开它
                    if (!EventBus.getDefault().hasSubscriberForEvent(WebEvent.class)) {
                        ActivityWeb.startWithUrl(ActivityWebHistory.this, routeEvent.value);
                    }
                    // Finishes in both branches so the user ends up on the browser showing the
                    // chosen entry.
                    finish();
                }
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layout_back) {
            finish();
        }
        if (view.getId() == R.id.tv_btn_clear) {
            final ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitleText("提示");
            dialog.setMessage("确认清空记录？");
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        // Records are cleared before loadHistory so the reload reads the now-empty
                        // store; cancelling leaves storage and list untouched.
                        HistoryDao.clear();
                        views.historyLayout.loadHistory();
                    }
                    // Runs for either answer, so the dialog always closes after a button press.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    static class ViewHolder {
        LinearLayout backButton;
        TextView clearButton;
        TextView titleView;
        WebHistoryLayout historyLayout;

        ViewHolder(Activity activity) {
            backButton = activity.findViewById(R.id.layout_back);
            clearButton = activity.findViewById(R.id.tv_btn_clear);
            titleView = activity.findViewById(R.id.tv_title);
            historyLayout = activity.findViewById(R.id.web_history_layout);
        }
    }
}
