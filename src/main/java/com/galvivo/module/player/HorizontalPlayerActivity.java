/*
 * A landscape full-screen player activity. start packs the url and title into the intent. onCreate
 * builds a MaxVideoPlayerView in code, puts it in full-screen landscape mode, sets its title and
 * plays the url. The player is paused in onPause and destroyed in onDestroy, and the back key
 * simply finishes the activity.
 */
package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.player.ScreenType;

/**
 * 横屏播放页：横屏全屏播放调用方给的地址或本地文件，标题为调用方给的；返回键关闭
 */
public class HorizontalPlayerActivity extends Activity {
    private MaxVideoPlayerView playerView;

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, HorizontalPlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the application; without it the call throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        playerView = new MaxVideoPlayerView(this);
        setContentView(playerView);
        playerView.setScreenType(ScreenType.FULL_SCREEN_LANDSCAPE);
        playerView.setPlayerScreenType(ScreenType.FULL_SCREEN_LANDSCAPE);
        playerView.getNormalController().setVideoName(getIntent().getStringExtra("title"));
        playerView.playParsed(null, getIntent().getStringExtra("url"));
    }

    @Override
    protected void onPause() {
        // Pausing before super stops playback as the activity leaves the foreground.
        playerView.pause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The player is released before the activity finishes being destroyed.
        playerView.destroy();
        super.onDestroy();
    }
}
