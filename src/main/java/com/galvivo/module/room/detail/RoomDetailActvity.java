/*
 * Wires a RoomDetailLayout to a RoomDetailFragment and, when an IChatProvider is registered, to a
 * chat view joined to the same room id. onCreate hands the fragment the player and extra views
 * before committing it. It then attaches the layout to FullScreenController and sends player
 * screen-type changes there. Back presses go first to the fragment, then collapse any non-small
 * screen type to small portrait, and only then close the page; onDestroy detaches the controller
 * and leaves the chat room.
 */
package com.galvivo.module.room.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.dandanaixc.androie.R;
import com.galvivo.module.player.RoomDetailFragment;
import com.galvivo.module.player.RoomDetailLayout;
import com.galvivo.player.ScreenType;
import com.galvivo.plugin.provider.IChatProvider;

import a6.ChatView;
import a6.RoomConfig;
import app.module.ServiceLocator;
import app.room.FullScreenController;

/**
 * 一起看房间页：上方播放视图，下方 RoomDetailFragment（它连上房间并同步播放）与房间的聊天室（IChatProvider 的聊天视图）两页；
 * 返回键与屏幕状态的变化交给它
 */
public class RoomDetailActvity extends FragmentActivity {
    private RoomDetailLayout layout;
    private RoomDetailFragment fragment;
    private ChatView chatView;

    public static void start(Context context, int roomId, String cover) {
        // onCreate reads both extras, and a missing roomId becomes 0.
        Intent intent = new Intent(context, RoomDetailActvity.class).putExtra("roomId", roomId).putExtra("cover", cover);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new RoomDetailLayout(this);
        setContentView(layout);
        fragment = new RoomDetailFragment();
        // Lets the layout forward screen-type changes to this fragment.
        layout.fragment = fragment;
        fragment.setRoomInfo(getIntent().getIntExtra("roomId", 0), getIntent().getStringExtra("cover"));
        fragment.setupPlayer(layout.videoPlayerView);
        fragment.setExtraView(layout.extraView);
        // commitNow adds the fragment at once; the container id resolves because the layout was
        // set as content view above.
        getSupportFragmentManager().beginTransaction().add(R.id.room_fragment_container, fragment).commitNow();
        IChatProvider chatProvider = (IChatProvider) ServiceLocator.getInstance().getService(IChatProvider.class);
        // Without a provider the chat container stays empty and chatView stays null, which
        // onDestroy checks before leaving the room.
        if (chatProvider != null) {
            chatView = chatProvider.createChatView(this);
            chatProvider.configChatView(chatView, new RoomConfig("聊天室", "", getIntent().getStringExtra("cover"), "", 1));
            layout.chatContainer.addView(chatView.getChatView());
            chatView.joinRoom(getIntent().getIntExtra("roomId", 0));
        }
        FullScreenController.getInstance().attach(this, layout);
        // The method reference is bound to the singleton now, so player screen-type changes go
        // straight to FullScreenController.
        layout.videoPlayerView.setOnScreenTypeListener(FullScreenController.getInstance()::applyScreenType);
    }

    @Override
    public void onBackPressed() {
        if (fragment.onBackPressed()) {
            return;
        }
        if (FullScreenController.getInstance().getScreenType() != ScreenType.MIN_SCREEN_PORTRAIT) {
            // Both player calls move to small portrait; the press is consumed instead of closing
            // the page.
            layout.videoPlayerView.setScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
            layout.videoPlayerView.setPlayerScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Detaches from the shared controller so it stops acting on this layout once the activity
        // is gone.
        FullScreenController.getInstance().detach();
        if (chatView != null) {
            chatView.leaveRoom();
        }
        super.onDestroy();
    }
}
