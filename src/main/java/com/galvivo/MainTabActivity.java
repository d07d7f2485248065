package com.galvivo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.dandanaixc.androie.R;
import com.galvivo.base.BaseFragment;
import com.galvivo.request.net.data.UnreadMsgInfo;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;
import com.galvivo.user.UserProvider;
import com.galvivo.views.TabButtonLayout;

import app.helper.LinkOpener;
import app.tab.TabFactory;
import app.update.UpdateHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import events.DanmuEvent;
import listener.AppEventListener;
import listener.ListEventListener;
import messages.UnreadMsgEvent;

/**
 * 主界面：底部标签栏与标签页容器
 */
public class MainTabActivity extends FragmentActivity {
    /**
     * One instance for the life of the activity. Updates copy the counts into it and post this
     * same object.
     */
    private final UnreadMsgInfo unreadMsgInfo = new UnreadMsgInfo();
    public FrameLayout tabContainer;
    public LinearLayout tabBar;
    private String currentTabId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        tabContainer = findViewById(R.id.tab_container);
        tabBar = findViewById(R.id.tab_bar);
        // Each tab button carries its tab id as its tag. Every child must be a TabButtonLayout.
        TabFactory.buildTabs(tabBar);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setOnClickListener(v -> switchTab((TabButtonLayout) v));
        }
        // Falls back to the first button when no button has the default id.
        View defaultTab = tabBar.findViewWithTag(TabFactory.getDefaultTabId());
        if (defaultTab == null && tabBar.getChildCount() > 0) {
            defaultTab = tabBar.getChildAt(0);
        }
        if (defaultTab != null) {
            switchTab((TabButtonLayout) defaultTab);
        }
        EventBus.getDefault().register(this);
        // Starts one unread-count fetch at launch, as if a type 6 event had been posted.
        onDanmuEvent(new DanmuEvent(6));
        // Only on a fresh start, so a restore after a configuration change does not recheck
        // updates or reopen the link.
        if (savedInstanceState == null) {
            UpdateHelper.getInstance().checkUpdate(false);
            LinkOpener.handleIntent(this, getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent() calls see the newest link.
        setIntent(intent);
        LinkOpener.handleIntent(this, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** 6 = 刷新未读消息数，7 = 消息已读：从后台重新读取未读数并通知 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDanmuEvent(DanmuEvent event) {
        for (Fragment f : getSupportFragmentManager().getFragments()) { // 交给各标签页
            if (f instanceof AppEventListener) ((AppEventListener) f).onDanmuEvent(event);
            if (f instanceof ListEventListener) ((ListEventListener) f).onDanmuEvent(event);
        }
        // Tabs get every event. Only types 6 and 7, with a logged-in user, start the fetch.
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

    /** 播放通知交给各标签页 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaybackEvent(playback.PlaybackEvent event) {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof ListEventListener) ((ListEventListener) f).onPlaybackEvent(event);
        }
    }

    /**
     * Same as above for the other PlaybackEvent type, delivered to AppEventListener tabs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaybackEvent(event.PlaybackEvent event) {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof AppEventListener) ((AppEventListener) f).onPlaybackEvent(event);
        }
    }

    /** 选中一个标签：显示它的页面（第一次选中时由 TabFactory 创建），隐藏其余 */
    public void switchTab(TabButtonLayout tab) {
        // Pages are tagged with their tab id, so the tag finds a page made earlier.
        String tabId = (String) tab.getTag();
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            ((TabButtonLayout) tabBar.getChildAt(i)).setChecked(tabBar.getChildAt(i) == tab);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            // Other pages are hidden, not removed, so their state survives switching.
            if (!tabId.equals(f.getTag())) transaction.hide(f);
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tabId);
        if (fragment == null) {
            // If the factory returns null, this tab has no page in the container.
            fragment = TabFactory.createFragment(tabId, tab.getPluginName(), tab.getPluginViewClassName());
            if (fragment != null) transaction.add(R.id.tab_container, fragment, tabId);
        } else {
            transaction.show(fragment);
        }
        // Committed at once so getCurrentFragment sees the new page straight away.
        transaction.commitNow();
        currentTabId = tabId;
    }

    public BaseFragment getCurrentFragment() {
        return (BaseFragment) getSupportFragmentManager().findFragmentByTag(currentTabId);
    }

    @Override
    public void onBackPressed() {
        BaseFragment current = getCurrentFragment();
        // The current page gets the back press first. true means it has handled it.
        if (current != null && current.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public UnreadMsgInfo getUnreadMsgInfo() {
        return unreadMsgInfo;
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
