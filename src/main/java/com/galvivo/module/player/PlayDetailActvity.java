package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.galvivo.player.ScreenType;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;

import app.state.PlayerScreenManager;

/** 影片详情（本部分之外的界面）：播放视图 + 传入影片的名字或编号；PlayerScreenManager 切换半屏/全屏 */
public class PlayDetailActvity extends Activity {
    public static final String EXTRA_DRAMA = "drama";
    private PlayerDetailLayout layout;

    public static void start(Context context, DramaBean drama) {
        Intent intent = new Intent(context, PlayDetailActvity.class).putExtra(EXTRA_DRAMA, drama);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, int dramaId) {
        context.startActivity(new Intent(context, PlayDetailActvity.class).putExtra("id", dramaId));
    }

    public static void startWithCover(Context context, int dramaId, String cover) {
        context.startActivity(new Intent(context, PlayDetailActvity.class).putExtra("id", dramaId).putExtra("cover", cover));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DramaBean drama = (DramaBean) getIntent().getSerializableExtra(EXTRA_DRAMA);
        TextView view = new TextView(this);
        view.setText(drama != null ? drama.getName() : String.valueOf(getIntent().getIntExtra("id", 0)));
        layout = new PlayerDetailLayout(this, view);
        setContentView(layout);
        PlayerScreenManager.getInstance().attach(this, layout);
    }

    @Override
    public void onBackPressed() {
        if (PlayerScreenManager.getInstance().getScreenType() != ScreenType.MIN_SCREEN_PORTRAIT) {
            PlayerScreenManager.getInstance().setScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        PlayerScreenManager.getInstance().detach();
        super.onDestroy();
    }

    /** 播放部分（投屏由它开始） */
    public PlayerDetailLayout getPlayerFragment() {
        return layout;
    }

    /** 正在看的一集（评论、回复以它为准） */
    public DramaVideosBean getDramaBean() {
        DramaBean drama = (DramaBean) getIntent().getSerializableExtra(EXTRA_DRAMA);
        return drama == null || drama.getVideos() == null || drama.getVideos().isEmpty() ? null : drama.getVideos().get(0);
    }

    public static void startWithDrama(Context context, DramaBean drama) {
        start(context, drama);
    }

    public static void startWithBean(Context context, DramaBean drama) {
        start(context, drama);
    }

    public static void startWithId(Context context, int dramaId) {
        start(context, dramaId);
    }

    public static void startById(Context context, int dramaId) {
        start(context, dramaId);
    }
}
