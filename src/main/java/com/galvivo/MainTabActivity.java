package com.galvivo;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.dandanaixc.androie.R;
import com.galvivo.request.net.data.UnreadMsgInfo;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.user.UserProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.DanmuEvent;
import messages.UnreadMsgEvent;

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
        EventBus.getDefault().register(this);
        onDanmuEvent(new DanmuEvent(6));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** 6 = 刷新未读消息数，7 = 消息已读：从后台重新读取未读数并通知 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDanmuEvent(DanmuEvent event) {
        if ((event.type != 6 && event.type != 7) || !UserProvider.getInstance().isLogin()) {
            return;
        }
        ApiClient.getInstance().getUnreadMsgInfo(new ApiCallback<UnreadMsgInfo>() {
            @Override
            public void onSuccess(UnreadMsgInfo info) {
                unreadMsgInfo.commentUnreadCount = info.commentUnreadCount;
                unreadMsgInfo.feedbackUnreadCount = info.feedbackUnreadCount;
                EventBus.getDefault().post(new UnreadMsgEvent(unreadMsgInfo));
            }
        });
    }

    public UnreadMsgInfo getUnreadMsgInfo() {
        return unreadMsgInfo;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
