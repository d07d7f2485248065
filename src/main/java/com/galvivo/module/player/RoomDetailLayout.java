/*
 * Builds the watch-together room screen in code as a vertical stack: the player view with a
 * PlayerExtraView added inside it, a row of two tabs, and two stacked containers of which only one
 * is visible at a time. showPage switches between the detail container and the chat container and
 * records the choice in chatShown. onEnterFullScreen hides the tabs and both containers, and
 * onExitFullScreen restores whichever page chatShown names. onScreenTypeChanged resets the player
 * height in small portrait mode and forwards each screen type to the fragment field once one has
 * been assigned.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.player.ScreenType;

/**
 * 一起看房间页的布局：上方播放视图（竖屏半屏时 16:9，附加层盖在上面），下方两页「详情」（房间 Fragment）与「聊天」（聊天室视图）；
 * 全屏时只留播放视图
 */
public class RoomDetailLayout extends LinearLayout {
    /**
     * Public so the hosting activity can hand these views to the fragment and chat provider;
     * fragment is assigned from outside and may stay null.
     */
    public MaxVideoPlayerView videoPlayerView;
    public PlayerExtraView extraView;
    public FrameLayout fragmentContainer;
    public BasePlayerFragment fragment;
    public LinearLayout pageTabs;
    public FrameLayout chatContainer;
    /**
     * Last page chosen through showPage; onEnterFullScreen hides the containers without touching
     * it, so onExitFullScreen can bring back the same page.
     */
    private boolean chatShown;

    public RoomDetailLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        videoPlayerView = new MaxVideoPlayerView(context);
        videoPlayerView.setId(R.id.room_player);
        extraView = new PlayerExtraView(context);
        videoPlayerView.addView(extraView);
        fragmentContainer = new FrameLayout(context);
        fragmentContainer.setId(R.id.room_fragment_container);
        chatContainer = new FrameLayout(context);
        chatContainer.setId(R.id.room_chat_container);
        pageTabs = new LinearLayout(context);
        // The tabs must exist before showPage runs below, because showPage finds them by id;
        // detail is added first, so it sits on the left.
        addPageTab(R.id.room_tab_detail, "详情", false);
        addPageTab(R.id.room_tab_chat, "聊天", true);
        // Initial player height is 9/16 of the screen width, e.g. 1080 px wide gives 1080 * 9 / 16
        // = 607 px after integer division.
        addView(videoPlayerView, new LayoutParams(LayoutParams.MATCH_PARENT, getMiniHeight()));
        addView(pageTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Both containers ask for all remaining height, which works because showPage always makes
        // one of them GONE.
        addView(fragmentContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(chatContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The screen opens on the detail page.
        showPage(false);
    }

    private void addPageTab(int id, String name, boolean chat) {
        TextView tab = new TextView(getContext());
        tab.setId(id);
        tab.setText(name);
        tab.setGravity(Gravity.CENTER);
        tab.setOnClickListener(v -> showPage(chat));
        // Width 0 with weight 1 splits the row evenly between the tabs.
        pageTabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** 显示「聊天」页（chat 为 true）或「详情」页 */
    public void showPage(boolean chat) {
        chatShown = chat;
        fragmentContainer.setVisibility(chat ? GONE : VISIBLE);
        chatContainer.setVisibility(chat ? VISIBLE : GONE);
        findViewById(R.id.room_tab_detail).setSelected(!chat);
        findViewById(R.id.room_tab_chat).setSelected(chat);
    }

    private int getMiniHeight() {
        // Multiplying before dividing keeps precision; dividing first would truncate width / 16
        // early.
        return getResources().getDisplayMetrics().widthPixels * 9 / 16;
    }

    public void onScreenTypeChanged(ScreenType screenType) {
        // Only small portrait resets the height; other screen types leave the player's layout
        // params unchanged.
        if (screenType == ScreenType.MIN_SCREEN_PORTRAIT) {
            LayoutParams params = (LayoutParams) videoPlayerView.getLayoutParams();
            params.height = getMiniHeight();
            videoPlayerView.setLayoutParams(params);
        }
        if (fragment != null) {
            fragment.onScreenTypeChanged(screenType);
        }
    }

    public void onEnterFullScreen() {
        fragmentContainer.setVisibility(GONE);
        chatContainer.setVisibility(GONE);
        pageTabs.setVisibility(GONE);
    }

    public void onExitFullScreen() {
        pageTabs.setVisibility(VISIBLE);
        // Reapplies container visibility and tab selection from the remembered page.
        showPage(chatShown);
    }
}
