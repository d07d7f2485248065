package com.galvivo;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.dandanaixc.androie.R;
import com.galvivo.request.net.data.UnreadMsgInfo;

/**
 * 主界面：底部标签栏与标签页容器
 */
public class MainTabActivity extends FragmentActivity {
    private final UnreadMsgInfo unreadMsgInfo = new UnreadMsgInfo();
    public FrameLayout tabContainer;
    public LinearLayout tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        tabContainer = findViewById(R.id.tab_container);
        tabBar = findViewById(R.id.tab_bar);
    }

    public UnreadMsgInfo getUnreadMsgInfo() {
        return unreadMsgInfo;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
