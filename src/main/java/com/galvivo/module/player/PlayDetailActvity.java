/*
 * Runs a drama detail page: a player on top whose screen mode PlayerScreenManager tracks, and a
 * PlayDetailPager below, inside room_detail_player, whose drawers hold the synopsis card and a
 * comment's replies. onCreate shows what the intent gives, loadDetail fetches the full drama,
 * onDetailLoaded picks the starting episode, and play parses its address for the player. The drama
 * and video fields hold the current drama and episode, which the comment input, episode events and
 * getCurrentVideo read. EventBus events arrive only between onStart and onStop, and playback
 * paused in onPause resumes in onResume only if it was playing.
 */
package com.galvivo.module.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.card.CommentDetailLayout;
import com.galvivo.card.MovieDetailCardImpl;
import com.galvivo.player.ScreenType;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.DramaRepository;
import com.galvivo.views.ReplyDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.ToastUtils;
import com.galvivo.views.widgets.drawer.DrawerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.reactivestreams.Subscription;

import app.helper.CommentListener;
import app.helper.DramaTitles;
import app.helper.ParseCallback;
import app.helper.VideoParser;
import app.model.DownloadItem;
import app.state.PlayerScreenManager;
import events.CloseEvent;
import events.CommentReplyEvent;
import events.EpisodeSelectEvent;
import events.MovieDetailEvent;
import executor.BackgroundExecutor2;
import helper.DramaUtil;
import helper.DramaVideoPicker;
import helper.HistoryRecorder;
import watchrecord.WatchRecord;

/**
 * 影片详情页：上方播放视图（PlayerScreenManager 切换半屏/全屏），下方影片信息、选集与评论（PlayDetailPager）；
 * 简介抽屉（MovieDetailCardImpl）与评论详情抽屉沿用房间页的布局 room_detail_player
 */
public class PlayDetailActvity extends Activity {
    /**
     * Intent key for a serialized DramaBean. When it is absent, onCreate falls back to the int
     * "id" extra.
     */
    public static final String EXTRA_DRAMA = "drama";
    private PlayerDetailLayout layout;
    private PlayDetailPager pager;
    private StatefulLayout contentState;
    private FrameLayout drawerLayout;
    private DrawerView drawerView;
    private DrawerView commentDrawer;
    private MovieDetailCardImpl detailCard;
    private DramaBean drama;
    private DramaVideosBean video;
    /**
     * Set in onPause to whether the player was playing and cleared in onResume after use, so a
     * video the user had paused stays paused on return.
     */
    private boolean resumePlay;

    public static void start(Context context, DramaBean drama) {
        Intent intent = new Intent(context, PlayDetailActvity.class).putExtra(EXTRA_DRAMA, drama);
        // Android needs a new task when an activity is started from a context that is not an
        // Activity, such as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, int dramaId) {
        startWithCover(context, dramaId, null);
    }

    /**
     * cover may be null. onCreate passes it to the player's controller only when it is non-empty.
     */
    public static void startWithCover(Context context, int dramaId, String cover) {
        Intent intent = new Intent(context, PlayDetailActvity.class).putExtra("id", dramaId).putExtra("cover", cover);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when the page is started by id, and the drama field then stays null until
        // loadDetail succeeds.
        drama = (DramaBean) getIntent().getSerializableExtra(EXTRA_DRAMA);
        // The view is inflated with no parent and then wrapped by PlayerDetailLayout, which
        // becomes the content view.
        View view = LayoutInflater.from(this).inflate(R.layout.room_detail_player, null);
        contentState = view.findViewById(R.id.layout_content_state);
        drawerLayout = view.findViewById(R.id.layout_drawer);
        drawerView = view.findViewById(R.id.drawer_view);
        commentDrawer = view.findViewById(R.id.drawer_comment_view);
        detailCard = view.findViewById(R.id.movie_detail_card);
        pager = new PlayDetailPager(this);
        contentState.addView(pager);
        // The comment box in the pager header opens the reply dialog, which does nothing until
        // both a drama and an episode are known.
        pager.getHeaderLayout().findViewById(R.id.tv_comment_input).setOnClickListener(v -> openCommentInput());
        layout = new PlayerDetailLayout(this, view);
        setContentView(layout);
        // The page starts locked to portrait. The player reports each screen type change to
        // PlayerScreenManager, which was attached to this page and layout just before.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        PlayerScreenManager.getInstance().attach(this, layout);
        layout.playerView.setOnScreenTypeListener(PlayerScreenManager.getInstance()::setScreenType);
        if (drama != null) {
            layout.playerView.getPlayerAdapter().setVideoName(drama.getName());
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("cover"))) {
            layout.playerView.getNormalController().setCoverUrl(getIntent().getStringExtra("cover"));
        }
        // With no drama and no id extra, this asks for id 0.
        loadDetail(drama != null ? drama.getId() : getIntent().getIntExtra("id", 0));
    }

    /** 向后台要影片详情（带各集与我的收藏） */
    private void loadDetail(int dramaId) {
        // The loading state stays until a callback arrives. On error, the retry view calls
        // loadDetail again with the same id.
        contentState.showLoading();
        DramaRepository.getInstance().loadDrama(dramaId, new ApiCallback<DramaBean>() {
            @Override
            public void onSuccess(DramaBean data) {
                // Both callbacks drop the result once the activity is destroyed, so no views are
                // touched after onDestroy.
                if (!isDestroyed()) onDetailLoaded(data);
            }

            @Override
            public void onError(Throwable error) {
                if (!isDestroyed()) contentState.showError(v -> loadDetail(dramaId));
            }
        });
    }

    private void onDetailLoaded(DramaBean d) {
        drama = d;
        pager.bindDrama(d);
        detailCard.bindData(new CardItem(d));
        contentState.showContent();
        WatchRecord.record(d.getId(), true);
        // 看过的那一集（观看记录里的），没有时第一集
        DramaVideosBean[] watched = {null};
        // The one-element array lets the lambda hand out the watched episode. The search below
        // sees it only if loadRoomVideo has called back by the time it returns.
        DramaUtil.loadRoomVideo(d.getId(), (local, v, isEpisode) -> {
            watched[0] = v;
            return null;
        });
        // pickDefault chooses the starting episode. A watched episode replaces it when an entry
        // has the same episode number and source, and the last match wins. For example, watched
        // episode 3 from source A selects the list's episode 3 from A, while episode 3 from source
        // B leaves the default.
        DramaVideosBean first = DramaVideoPicker.pickDefault(d.getVideos());
        if (watched[0] != null && d.getVideos() != null) {
            for (DramaVideosBean v : d.getVideos()) {
                if (v.getEpisode() == watched[0].getEpisode() && TextUtils.equals(v.getSource(), watched[0].getSource())) first = v;
            }
        }
        // With no default and no match, the user gets a toast and nothing plays.
        if (first == null) {
            ToastUtils.show("该影片暂无播放地址!");
            return;
        }
        play(first);
    }

    /** 播这一集：地址经 VideoParser 解析后交给播放视图 */
    private void play(DramaVideosBean v) {
        // video is set before parsing starts, so a later play call makes any earlier parse result
        // stale.
        video = v;
        pager.selectVideo(v);
        // The history entry is saved as soon as the episode is chosen, before its address is
        // parsed.
        HistoryRecorder.save(drama, v.getEpisode());
        // The previous stream is stopped and the player reset before the new title is set.
        layout.playerView.stop();
        layout.playerView.resetPlayer();
        layout.playerView.getPlayerAdapter().setVideoName(DramaTitles.formatTitle(drama, v));
        VideoParser.parseVideoUrl(v.getSource(), v.getPath(), new ParseCallback() {
            @Override
            public void onSuccess(DownloadItem di) {
                BackgroundExecutor2.getInstance().runOnMain(() -> {
                    // The result is dropped if the page is gone or another episode was chosen
                    // during parsing, compared by identity with the current video.
                    if (isDestroyed() || video != v) return;
                    layout.playerView.setPlayerHeaders(di.headers);
                    // The parsed URL is played when it is non-empty, otherwise the episode's raw
                    // path.
                    layout.playerView.playParsed(di, !TextUtils.isEmpty(di.getUrl()) ? di.getUrl() : v.getPath());
                });
            }

            @Override
            public void onFailed() {
                // Failure only shows a toast. The player stays reset, showing the new title with
                // no stream.
                BackgroundExecutor2.getInstance().runOnMain(() -> ToastUtils.show("播放地址解析失败"));
            }

            @Override
            public void onSubscribe(Subscription s) {
            }
        });
    }

    private void openCommentInput() {
        // Returns quietly until detail has loaded and an episode is current.
        if (drama == null || video == null) return;
        // The callback reloads the pager's comments whatever type and data it receives.
        ReplyDialog.openForDrama(this, 0, video, drama.getName(), new CommentListener() {
            @Override
            public void onCallback(int type, Object data) {
                pager.refreshComments();
            }
        });
    }

    /** 选集卡：episode 为集的下标 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEpisodeSelectEvent(EpisodeSelectEvent event) {
        // Ignored until detail has loaded and an episode is current.
        if (drama == null || drama.getVideos() == null || video == null) return;
        for (DramaVideosBean v : drama.getVideos()) {
            // episode in the event is a zero-based index while getEpisode counts from one, hence
            // the minus one. Only episodes from the current source match, so index 2 selects
            // episode 3 of the playing source.
            if (v.getEpisode() - 1 == DramaUtil.toInt(event.episode) && TextUtils.equals(v.getSource(), video.getSource())) {
                // Choosing the episode already playing does nothing, and the loop stops at the
                // first match either way.
                if (v != video) play(v);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieDetailEvent(MovieDetailEvent event) {
        // The shared drawer container follows event.show, and hiding also resets the synopsis
        // drawer.
        drawerLayout.setVisibility(event.show ? View.VISIBLE : View.GONE);
        if (event.show) drawerView.show(null);
        else drawerView.reset();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(CloseEvent event) {
        // A CloseEvent closes the synopsis drawer the same way a hiding MovieDetailEvent does.
        onMovieDetailEvent(new MovieDetailEvent(false));
    }

    /** 评论的回复区：评论详情抽屉 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentReplyEvent(CommentReplyEvent event) {
        // The reply holder is emptied on both show and hide, and a new CommentDetailLayout is
        // built for each comment shown, so no earlier comment's views remain.
        FrameLayout holder = commentDrawer.findViewById(R.id.comment_detail_layout);
        holder.removeAllViews();
        drawerLayout.setVisibility(event.show ? View.VISIBLE : View.GONE);
        commentDrawer.setVisibility(event.show ? View.VISIBLE : View.GONE);
        if (event.show) {
            CommentDetailLayout detail = new CommentDetailLayout(this);
            holder.addView(detail);
            detail.bindComment(new CardItem(event.comment));
        }
    }

    /** 只在页面显示时接卡片的事件（房间页等同样的卡片在上面时不跟着动） */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumePlay) layout.playerView.resume();
        resumePlay = false;
    }

    @Override
    protected void onPause() {
        // This is read before pause is called, so it records the state the user left the page in.
        resumePlay = layout.playerView.isPlaying();
        layout.playerView.pause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first returns the player to portrait half screen, then closes any open drawer, and
        // only then leaves the page.
        if (PlayerScreenManager.getInstance().getScreenType() != ScreenType.MIN_SCREEN_PORTRAIT) {
            layout.playerView.setScreenType(ScreenType.MIN_SCREEN_PORTRAIT);
            return;
        }
        // Both drawers are reset because the container may be showing either one.
        if (drawerLayout.getVisibility() == View.VISIBLE) {
            drawerView.reset();
            commentDrawer.reset();
            drawerLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases this page from the shared PlayerScreenManager and frees the player before the
        // activity finishes destroying.
        PlayerScreenManager.getInstance().detach();
        layout.playerView.destroy();
        super.onDestroy();
    }

    /** 播放部分（投屏由它开始） */
    public PlayerDetailLayout getPlayerLayout() {
        return layout;
    }

    /** 正在看的一集（评论、回复以它为准） */
    public DramaVideosBean getCurrentVideo() {
        return video;
    }

    /**
     * These four aliases forward to the two start methods: the first two to the DramaBean one, the
     * last two to the id one with no cover.
     */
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
