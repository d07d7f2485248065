package com.galvivo.module.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arialyy.aria.core.download.DownloadEntity;
import com.base.model.proto.ApiResultProto;
import com.base.model.proto.ChatRoomProto;
import com.base.model.proto.UserProto;
import com.dandanaixc.androie.R;
import com.farsunset.cim.sdk.android.CIMPushManager;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseFragment;
import com.galvivo.card.LiveDetailLayout;
import com.galvivo.card.MoreEpisodeCardImpl;
import com.galvivo.card.MovieDetailCardImpl;
import com.galvivo.card.MovieRoomInfoCardImpl;
import com.galvivo.card.MovieTagsCardImpl;
import com.galvivo.danmu.model.DanmuNetConfig;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.engineer.LogUtil;
import com.galvivo.exception.BaseException;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.player.episode_pager.EpisodeListLayout;
import com.galvivo.module.player.menus.DanmuSettingDialog;
import com.galvivo.module.player.menus.EpisodeMenuListDialog;
import com.galvivo.module.player.menus.EpisodeSourceMenuListDialog;
import com.galvivo.module.player.menus.PlaySpeedMenuDialog;
import com.galvivo.module.player.menus.SkipHeadTailMenuListDialog;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.module.player.player.PlayerControllerLayoutForLandscape;
import com.galvivo.module.player.player.PlayerControllerLayoutForPortrait;
import com.galvivo.module.player.player.PlayerControllerListener;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.PlayerEventListener;
import com.galvivo.player.ScreenType;
import com.galvivo.player.views.PlayerControllerImpl;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.DramaVideosBean;
import com.galvivo.request.net.data.VideoSourceData;
import com.galvivo.request.utils.AnalyticsHolder;
import com.galvivo.user.UserProvider;
import com.galvivo.views.ActivityHelper;
import com.galvivo.views.FeedbackTextButton;
import com.galvivo.views.PlayerCoreDialog;
import com.galvivo.views.PreviewImageView;
import com.galvivo.views.ReplyDialog;
import com.galvivo.views.SourceListPopup;
import com.galvivo.views.SourceSelectDialog;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.ToastUtils;
import com.galvivo.views.widgets.drawer.DrawerView;

import callback.CallbackResult;

import r4.ConfigManager;

import b6.DanmuConfig;

import danmuevents.DanmuRefreshEvent;

import s4.DebugLog;

import d6.CastStateEvent;

import drawer.DrawerCallback;

import events.BindEvent;
import events.CommentReplyEvent;
import events.DramaDownloadEvent;
import events.EpisodeSelectEvent;
import events.FreeTimeEvent;
import events.MoreEpisodeEvent;
import events.MovieDetailEvent;
import events.PlayEpisodeEvent;
import events.PlaySourceEvent;
import events.PlayStartEvent;
import events.PlayerMenuEvent;
import events.ProgressEvent;
import events.ShowDanmuInputEvent;
import events.UserExitEvent;
import events.UserInfoEvent;
import events.UserPageEvent;
import events.VideoInfoEvent;

import app.executor.BackgroundExecutor;
import executor.BackgroundExecutor2;

import app.helper.DramaTitles;
import helper.DramaUtil;
import helper.DramaVideoPicker;
import helper.HistoryRecorder;
import app.helper.ParseCallback;
import app.helper.PlayerNavigator;
import app.helper.VideoParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.module.ServiceLocator;

import c7.AppLog;

import network.BaseObserver;
import network.RxSchedulers;
import app.net.UrlUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.reactivestreams.Subscription;

import app.model.DownloadItem;

import report.ReporterManager;

import o4.RewardManager;

import roomapi.RoomApi;

import roomevents.CommentStateEvent;
import roomevents.RoomSyncEvent;

import service.RoomService;

import app.session.RoomSession;

import app.room.RoomSocketManager;

import stats.PlayStats;

import utils.CollectionUtils;
import utils.DurationFormatter;
import utils.JsonParser;
import utils.JsonUtil;

import watchrecord.WatchRecord;

public class RoomDetailFragment extends BasePlayerFragment {
    /**
     * Log tag for this class; RoomDetailViews also logs under it.
     */
    public static String TAG = "RoomDetailFragment";
    /**
     * When true, pollRoomReady returns without scheduling anything; it is set only in onRoomInfo,
     * for the room creator when the room's user list is empty.
     */
    private boolean pollingStopped = false;
    /**
     * Set by startPolling; pollRoomReady measures its 10-second limit from this wall-clock value.
     */
    private long startTime;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Raised by onSyncRoom so that the next accepted "video_control" message seeks even if a sync
     * position was already applied; onVideoInfoEvent clears it as soon as it is used.
     */
    private boolean needSync;
    /**
     * Holds the lambda that processVideoData runs on a new Thread; onPause hands it to
     * BackgroundExecutor.remove when the activity is finishing.
     */
    private Runnable loadTask;

    @Override
    protected int getLayoutId() {
        return R.layout.room_detail_player;
    }

    /**
     * View holder built in initData; every event handler that touches views needs initData to have
     * run first.
     */
    private RoomDetailViews views;
    /**
     * -1 until setRoomInfo or processVideoData assigns it; the latter is given the room's video id
     * by onRoomInfo, and loadDetail sends this value as the "id" request parameter.
     */
    private int roomId = -1;
    private String coverUrl;
    private DramaBean dramaBean;
    /**
     * Checked by resumeFromFree; cleared when free watching is granted there or by a FreeTimeEvent
     * of type 3.
     */
    private boolean freeTimePending = false;
    /**
     * The episode currently selected; its curTime is kept up to date by the progress callback and
     * by pollRoomReady, and updateDanmuInfo resets it to 0 for each new source.
     */
    private DramaVideosBean videoBean;
    /**
     * Cleared in onRoomInfo when the creator opens a room with an empty user list.
     */
    private boolean commentEnabled = true;

    private MaxVideoPlayerView player;
    private PlayerControllerLayoutForPortrait portraitController;
    private PlayerControllerLayoutForLandscape landscapeController;
    private PlayerExtraView extraView;
    private FeedbackTextButton feedbackButton;
    private TextView changeSourceButton;
    private TextView retryButton;
    /**
     * Subscription of the detail request; cancelled before each new loadDetail call and in onPause
     * when the activity is finishing.
     */
    private Subscription detailSubscription;
    /**
     * Subscription of the URL parse; cancelled before each new parse and in onPause when the
     * activity is finishing.
     */
    private Subscription parseSubscription;
    /**
     * Danmu network config loaded lazily by isDanmuEnabled and kept once it is non-null.
     */
    private DanmuNetConfig danmuConfig;

    /**
     * Room snapshot; startHeartbeat copies it from RoomSession and onRoomInfo overwrites it. The
     * retry button in showLoadError reads the play source and episode number from it.
     */
    private ChatRoomProto.ChatRoomVO roomInfo;
    //心跳包的定时器
    private Timer heartbeatTimer;
    /**
     * Only one heartbeat task is kept; startHeartbeat cancels the previous one before scheduling a
     * new one.
     */
    private TimerTask heartbeatTask;
    /**
     * Created for audience members in onRoomInfo and cancelled in onDestroy.
     */
    private Timer progressTimer;
    /**
     * Sync position taken from a "video_control" message while the duration is still unknown;
     * pollRoomReady seeks to it once canResume reports true.
     */
    private int resumeProgress;
    private boolean initialized = true;


    /**
     * Polls every 500 ms on BackgroundExecutor2 until canResume is true or 10000 ms have passed
     * since startTime, re-posting itself on each miss. With startTime t0 the checks happen at
     * about t0+500, t0+1000 and so on, so roughly 20 checks run before the timeout. On success the
     * player seeks to resumeProgress and videoBean records it; either way stopPollingTasks ends
     * the loop.
     */
    private void pollRoomReady() {
        if (pollingStopped) {
            System.out.println("Max polling time reached, stopping polling.");
            return;
        }

        BackgroundExecutor2.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                long elapsedTime = System.currentTimeMillis() - startTime;
                if (canResume() || elapsedTime >= 10000) { // 10 seconds timeout
                    if (canResume()) {
                        player.seekTo(resumeProgress);
                        videoBean.setCurTime(resumeProgress);
                        System.out.println("Condition met, stopping polling.");
                    } else {
                        System.out.println("Max polling time reached, stopping polling.");
                    }
                    stopPollingTasks();
                } else {
                    pollRoomReady();
                }
            }
        }, 500);
    }

    /**
     * Passes null to removeCallbacksAndMessages, so the removal is not limited to one particular
     * runnable.
     */
    private void stopPollingTasks() {
        BackgroundExecutor2.getInstance().removeCallbacksAndMessages(null);
    }

    /**
     * Receives user actions from whichever controller is attached to the player. Actions that
     * would move the shared timeline are ignored for audience members, so only the creator's
     * controller drives the room.
     */
    public PlayerControllerListener controllerListener = new PlayerControllerListener() {

        @Override
        public boolean onViewProgressChanged(View view, int index, float progress) {
            // Audience members may not seek; the event is reported as handled and nothing is sent.
            if (RoomSession.getInstance().isAudience()) {
                return true;
            }
            PlayerControllerImpl ctrl = (PlayerControllerImpl) player.controller;
            // Converts the dragged fraction into a position on the controller's totalTime scale.
            // With totalTime 3600 and progress 0.25 this gives 900, logged as 900000 through
            // DurationFormatter. sendProgress treats 0 as "use the current position", so dragging
            // to the very start sends the current position instead.
            long totalProgress = (long) (ctrl.totalTime * progress);
            LogUtil.debug(TAG, "onViewProgressChanged---- progress=" + DurationFormatter.format((int) (totalProgress * 1000)));
            sendProgress(isPlayingNow(), totalProgress);
            return true;
        }

        @Override
        public void onProgressUpdated(float per) {
            super.onProgressUpdated(per);
            if (player == null)
                return;
            try {
                if (null != videoBean && player.getPlayerAdapter() != null)
                    videoBean.setCurTime(player.getPlayerAdapter().getCurrentPlayPosition());
                //如果播放过程中，用户开启了片尾跳过功能
                if (PlayStats.getInstance().getSkipTailTime() > 0) {

                    if (player.getPlayerAdapter().getCurrentPlayPosition() + PlayStats.getInstance().getSkipTailTime()
                            >= player.getPlayerAdapter().getCurrentPlayDuration()) {
                        // sendProgress with 0 reads the current position, so the room is told
                        // "paused at the end position".
                        player.stop();
                        sendProgress(false, 0);
                        showToast("正在为您跳过片尾，开始下一集");
                    }
                } else if (per >= 0.9995f) {
                    player.stop();
                    sendProgress(false, 0);
                    showToast("开始播放下一集");
                }
                // The creator pushes its position and play state every tick; the last argument
                // here is false, while sendProgress passes true.
                if (!RoomSession.getInstance().isAudience()) {
                    RoomSocketManager.getInstance().syncProgress(getContext(), roomId, player.getPlayerAdapter().getCurrentPlayPosition(), isPlayingNow(), false);
                } else {
                    // A pending progress is stored by onVideoInfoEvent when the duration was still
                    // unknown; it is applied on the first tick where it is positive. The pause
                    // flag is copied first because seekToProgress resets every pending field to
                    // -1.
                    if (pendingProgress > 0) {
                        int pauseFlag = pendingPauseFlag;
                        seekToProgress(pendingPauseFlag, pendingAdjustTime, pendingProgress);
                        // Flag 1 means the room is paused, so after the seek the controller is put
                        // into the paused state too.
                        if (pauseFlag == 1) {
                            Log.d(TAG, "处理 tempPlayFlag ......... ");
                            ((PlayerControllerImpl) player.controller).setPauseState(null, 1);
                        }
                    }
                }
                LogUtil.debug("updateProgress", "pro--1111--" + per);
            } catch (Exception ignored) {
            }
        }

        @Override
        public boolean onViewPauseClicked(View view) {
            sendProgress(false, 0);
            if (isAdded()) {
                RewardManager.getInstance().showPauseAd(getActivity(), getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            }
            return false;
        }

        @Override
        public boolean onViewPlayClicked(View view) {
            sendProgress(true, 0);
            return super.onViewPlayClicked(view);
        }

        @Override
        public boolean onViewToggleClicked(View view) {
            if (RoomSession.getInstance().isAudience()) return true;
            if (getPlayerView().getCorePlayer().getCurrentStatus() != 4) {
                RewardManager.getInstance().showPauseAd(getActivity(), getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            }
            return super.onViewToggleClicked(view);
        }

        @Override
        public boolean onViewCastClicked(View view) {
            LogUtil.debug(TAG, "onViewCastClicked----");
            return false;
        }

        @Override
        public void onSpeedUpPressed(View view, boolean isUp) {
            LogUtil.debug(TAG, "onSpeedUpPressed---- isSpedUp=" + isUp);
        }

        @Override
        public void onPlayStateChanged(int currentState) {
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindEvent(BindEvent event) {
        if (event.result.getCode().equals("200")) {
            fetchRoomInfo();
        } else {
            requireActivity().finish();
            ToastUtils.getInstance().showMessage(event.result.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickEpisodeEvent(EpisodeSelectEvent event) {
        RoomSocketManager.getInstance().selectEpisode(requireActivity(), event.source, event.episode);
    }

    /**
     * The session keeps the room id as a string; Long.parseLong throws NumberFormatException if it
     * is not numeric.
     */
    private void fetchRoomInfo() {
        RoomApi.getRoomInfo(getContext(), Long.parseLong(RoomSession.getInstance().roomId), this::onRoomInfo);
    }

    /**
     * Does nothing when the request failed. The current user is an audience member when their id
     * differs from the room's creator id. Audience members get a non-seekable progress bar,
     * audience-mode controller and pager, comment state true and a progress timer. The creator
     * gets comment state false, and an empty user list also turns comments and polling off.
     */
    private void onRoomInfo(boolean success, ChatRoomProto.ChatRoomVO info) {
        if (success) {
            RoomSession.getInstance().roomInfo = info;
            roomInfo = info;
            Log.d(TAG, "视频播放进度：" + info.getVideoProgress());
            RoomSession.getInstance().updateRoomInfo(roomInfo);
            PlayerControllerImpl ctrl = (PlayerControllerImpl) player.controller;
            RoomSocketManager.getInstance().onRoomBound(getContext());
            if (roomInfo.getCreatorId() != UserProvider.getInstance().getUser().getUserId()) {
                ctrl.holder.progressView.setEnableSeek(false);
                //设置无法点击的模式
                ctrl.setAudienceMode();
                views.detailPager.setAudienceMode();
                LogUtil.debug(TAG, "mMovieCommentPager----111" + Thread.currentThread().getName());
                EventBus.getDefault().post(new CommentStateEvent(true));
                commerFirstBind = true;
                LogUtil.debug(TAG, "isCommerFirstBind--5555--");
                progressTimer = new Timer();
            } else {
                if (info.getUserListList().isEmpty()) {
                    commentEnabled = false;
                    pollingStopped = true;
                }
                EventBus.getDefault().post(new CommentStateEvent(false));
            }
            // Applies to both roles: room mode on the controller, and the change button is made
            // INVISIBLE, so it keeps its layout space.
            ctrl.setRoomMode();
            ctrl.holder.topLayout.findViewById(R.id.ll_change).setVisibility(View.INVISIBLE);
            EventBus.getDefault().postSticky(new PlayStartEvent());
            LogUtil.debug(TAG, "bind start----");
            LogUtil.debug(TAG, "result--mTotalTime-loadMovie----" + roomInfo.getPlaySource() + "----" + roomInfo.getVideoNum() + "----" + Long.parseLong(String.valueOf(roomInfo.getVideoProgress())));

            // The proto values pass through String.valueOf before parsing; Integer.parseInt throws
            // if the value does not fit in an int.
            RoomSocketManager.getInstance().videoNum = String.valueOf(roomInfo.getVideoNum());
            processVideoData(Integer.parseInt(String.valueOf(roomInfo.getVideoId())), roomInfo.getPlaySource(), roomInfo.getVideoNum(), Long.parseLong(String.valueOf(roomInfo.getVideoProgress())));
            Log.d(TAG, "progress=" + roomInfo.getVideoProgress());
            // The creator is posted as a sticky UserInfoEvent first, then every user of the first
            // user list only; later lists in the response are not read.
            UserProto.UserVO vo = UserProto.UserVO.newBuilder().setUserId(info.getCreatorId()).setUserHeadImg(info.getUserHeadImg()).build();
            EventBus.getDefault().postSticky(new UserInfoEvent(vo));
            if (!info.getUserListList().isEmpty()) {
                List<UserProto.UserList> userList = info.getUserListList();
                List<UserProto.UserVO> userVOList = userList.get(0).getUserList();
                for (UserProto.UserVO vo1 : userVOList) {
                    EventBus.getDefault().postSticky(new UserInfoEvent(vo1));
                }
            }
        }
    }


    /**
     * Stores the id both as an int and as a string on RoomSocketManager, then loads the room's
     * video off the main thread. The runnable is kept in loadTask so onPause can try to remove it.
     */
    public void processVideoData(int roomId, String playSource, int videoNum, long progress) {
        this.roomId = roomId;
        RoomSocketManager.getInstance().roomId = String.valueOf(this.roomId);
        LogUtil.debug(TAG, "bind processVideoData--showProgress--");
        new Thread(loadTask = () -> fetchRoomVideo(roomId, playSource, videoNum)).start();
    }

    /**
     * loadRoomVideo reports the drama, its starting video and an episode flag; the flag is passed
     * on but onRoomVideoReady does not use it.
     */
    private void fetchRoomVideo(int roomId, String playSource, int videoNum) {
        DramaUtil.loadRoomVideo(roomId, (d, v, isEpisode) -> onRoomVideoReady(roomId, playSource, videoNum, d, v, isEpisode));
    }

    /**
     * Readies a drama before display. Episode data has its video sources parsed; a default video
     * is picked if none is selected yet. Completed downloads are matched to episodes. For each
     * completed entity, its stored JSON is read as a DramaBean and the first video's path is
     * compared with each episode path; the first match is flagged downloaded and its path replaced
     * by the local file path. An exception anywhere in this block stops the marking, but the tree
     * parsing below still runs.
     */
    private DramaBean prepareDrama(DramaBean d, boolean isEpisode) {
        try {
            if (isEpisode) {
                d.parseVideoSource();
            }
            if (videoBean == null) {
                videoBean = DramaUtil.pickVideo(d, null);
            }
            List<DownloadEntity> downloads = AriaDownloadHandler.getInstance().getCompletedList();
            if (downloads != null && !downloads.isEmpty()) {
                for (DownloadEntity entity : downloads) {
                    String downJson = entity.getStr();
                    DramaBean downloaded = JsonParser.getInstance().fromJson(downJson, DramaBean.class);
                    DramaVideosBean downloadedVideo = downloaded.getVideos().get(0);
                    for (DramaVideosBean v : d.getVideos()) {
                        if (downloadedVideo.getPath().equals(v.getPath())) {
                            v.setHasDownload(true);
                            v.setPath(entity.getFilePath());
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so a failure here propagates to the caller.
        d.parseVideoTree();
        bindVideoLists(d);
        return d;
    }

    /**
     * Runs on whatever thread loadRoomVideo calls back on. The drama is prepared there with
     * isEpisode false, and loadMovie is posted to the main thread. A null drama is passed through
     * as null, which sends loadMovie straight to a forced network load.
     */
    private CallbackResult onRoomVideoReady(int roomId, String playSource, int videoNum, DramaBean d, DramaVideosBean v, Boolean isEpisode) {
        DramaBean prepared = d == null ? null : prepareDrama(d, false);
        BackgroundExecutor2.getInstance().runOnMain(() -> loadMovie(prepared, v, roomId, playSource, videoNum));
        return null;
    }

    private void bindVideoLists(DramaBean d) {
        CollectionUtils.forEach(d.getVideos(), v -> {
            if (TextUtils.isEmpty(v.getPath())) {
                v.setPath("http://");
            }
        });

        CollectionUtils.forEach(d.getDownloads(), v -> {
            if (TextUtils.isEmpty(v.getPath())) {
                v.setPath("http://");
            }
        });
    }

    /**
     * If the cached drama has a starting video with a path and a source other than the literal
     * 未知源, it is shown and played at once. The network detail is then still loaded with
     * forceNetwork false. forceNetwork travels through onDetailLoaded and loadDramaDetail into
     * updateMovieInfoBeforeLoad's play flag. So the refresh does not restart playback that already
     * began, while the other two branches let the detail load start it.
     */
    private void loadMovie(DramaBean prepared, DramaVideosBean v, int roomId, String playSource, int videoNum) {
        Log.d(TAG, "loadMovie mDramaBean = " + prepared);
        if (prepared != null) {
            // 这里判断下是否有初始的播放线路，如果没有直接从网络加载
            if (v != null && !TextUtils.isEmpty(v.getPath())
                    && !"未知源".equals(v.getSource())) {
                updateMovieInfoBeforeLoad(prepared, v, true);
                loadDetail(roomId, false, playSource, videoNum);
            } else {
                loadDetail(roomId, true, playSource, videoNum);
            }
        } else {
            loadDetail(roomId, true, playSource, videoNum);
        }
    }


    /**
     * Only one detail request is live at a time: the previous subscription is cancelled first. The
     * request id is the roomId argument; playSource and videoNum are not part of the request.
     */
    private void loadDetail(int roomId, boolean forceNetwork, String playSource, int videoNum) {
        if (detailSubscription != null) {
            detailSubscription.cancel();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(roomId));
        RoomService.getInstance().getRoomDetail(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new BaseObserver<ApiResultProto.ApiResult>() {
                    @Override
                    public boolean onError(Throwable throwable) {
                        throwable.printStackTrace();
                        // The error view is shown only when there is nothing playable on screen
                        // (no drama, no video list, or at most one video); otherwise the current
                        // content stays.
                        if (dramaBean == null || dramaBean.getVideos() == null || dramaBean.getVideos().size() <= 1) {
                            showLoadError();
                        }
                        return super.onError(throwable);
                    }

                    @Override
                    public void onSuccess(ApiResultProto.ApiResult apiResult) throws Throwable {
                        if (apiResult == null) {
                            throw new BaseException("获取影片详情出错！");
                        }
                        // On a success code the payload is parsed, prepared with isEpisode true
                        // and handed to onDetailLoaded, and the watch record is written with the
                        // roomId field. Code 500 only shows a toast; other codes do nothing.
                        if (UrlUtil.isSuccessCode((int) apiResult.getCode())) {
                            DramaBean detail = DramaUtil.parseDrama(apiResult.getData());
                            DramaBean prepared = prepareDrama(detail, true);
                            onDetailLoaded(prepared, forceNetwork);
                            WatchRecord.record(RoomDetailFragment.this.roomId, true);
                        } else if (apiResult.getCode() == 500) {
                            BackgroundExecutor2.getInstance().runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showRes(R.string.error_get_detail);
                                }
                            });
                        }
                    }

                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                        detailSubscription = s;
                    }
                });
    }

    /**
     * False when no player is attached.
     */
    private boolean isPlayingNow() {
        if (player == null)
            return false;
        return player.getPlayer().isPlaying();
    }

    /**
     * 通知播放是停止状态
     */
    public void onPlayerStopped(boolean playNext) {
        if (player == null)
            return;
        if (dramaBean != null) {
            AnalyticsHolder.INSTANCE.trackEvent("播放事件", dramaBean.getName());
        }
        player.stopPlayback();
        if (playNext) {
            startPolling();
        }
    }


    /**
     * Pauses before stopping; a no-op without a player.
     */
    public void stopPlayer() {
        if (player == null)
            return;
        pausePlayer();
        player.stop();
    }

    /**
     * Puts the formatted title on both the controller and the adapter and zeroes the displayed
     * progress for the new episode.
     */
    public void updateVideoInfo(DramaBean dramaBean, DramaVideosBean videosBean) {
        Log.e(TAG, "updatVideoInfo:" + videosBean);
        if (player == null)
            return;
        String videoName = DramaTitles.formatTitle(dramaBean, videosBean);
        player.getNormalController().setVideoName(videoName);
        player.getPlayerAdapter().videoName = videoName;
        player.getNormalController().setProgress(0, 0, 0);
    }

    /**
     * Only controllers that setupController has already created are updated; either may still be
     * null.
     */
    private void updateControllerMovieInfo() {
        Log.e(TAG, "updateControllerMovieInfo:" + videoBean);
        if (landscapeController != null) {
            landscapeController.setMovieInfo(dramaBean, videoBean);
            landscapeController.setProgress(0, 0, 0);
        }
        if (portraitController != null) {
            portraitController.setMovieInfo(dramaBean, videoBean);
            portraitController.setProgress(0, 0, 0);
        }
    }

    /**
     * The cover passed to setRoomInfo wins; the drama's thumbnail is the fallback. If both are
     * empty, the controller's cover is left as it was.
     */
    private void updateCoverBackground() {
        String url = coverUrl;
        if (TextUtils.isEmpty(url)) {
            if (dramaBean != null && dramaBean.getCoverImage() != null) {
                url = dramaBean.getCoverImage().getThumbnailPath();
            }
        }
        Log.d(TAG, "updateCoverBackground:  coverUrl=" + url);
        if (player != null && !TextUtils.isEmpty(url)) {
            player.getNormalController().setCoverUrl(url);
        }
    }

    /**
     * True only when a positive sync position is parked and a player exists.
     */
    private boolean canResume() {
        return resumeProgress > 0 && player != null;
    }

    /**
     * Builds the view holder, puts the detail pager inside the stateful layout and starts the
     * heartbeat. The views field is usable only after this runs.
     */
    @Override
    protected void initData() {
        views = new RoomDetailViews(this, getRootView());
        views.contentState.addView(views.detailPager);
        views.contentState.setProgressFadeOutEnable(true);

        startHeartbeat();
    }

    /**
     * One Timer is reused across calls, and any earlier task is cancelled before the new one is
     * scheduled, so repeated calls do not stack heartbeats. The task runs on the Timer's own
     * thread, not the main thread; onDestroy cancels both timer and task.
     */
    private void startHeartbeat() {
        roomInfo = RoomSession.getInstance().getRoomInfo();
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
        }
        if (heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
        heartbeatTask = new TimerTask() {
            @Override
            public void run() {
                LogUtil.debug(TAG, "重连定时任务 发送心跳包 .... state=" + CIMPushManager.isConnected(requireActivity()));
                CIMPushManager.pong(requireActivity());
                RoomSocketManager.getInstance().sendHeartbeat(getActivity());
            }
        };
        // 100毫秒后开始，每500毫秒发送一次心跳
        heartbeatTimer.schedule(heartbeatTask, 100L, 500L);
        // The socket connection is opened after the heartbeat is scheduled, so the first beats may
        // run before the connection exists.
        RoomSocketManager.getInstance().connect(requireActivity());
    }

    @Override
    public void resetDrawers() {
        views.drawerView.reset();
        views.commentDrawer.reset();
        views.moreEpisodeDrawer.reset();
    }

    /**
     * Resets the player UI for a new episode: title, controller movie info, play statistics,
     * loading indicator and cover. dramaBean and videoBean are dereferenced, so both must be set
     * before this is called.
     */
    public void prepareVideo() {
        if (player == null)
            return;
        updateVideoInfo(dramaBean, videoBean);
        updateControllerMovieInfo();
        PlayStats.getInstance().setDramaId("" + dramaBean.getId());
        PlayStats.getInstance().setSource(videoBean.getSourceCn(), videoBean.getSource());
        player.getController().setErrorVisibility(false, 0);
        player.getController().setLoadingVisibility(true);
        player.getController().setPlayerCoverVisibility(true);
        updateCoverBackground();
        player.getController().startLoading();
    }

    @Override
    public DramaVideosBean getCurrentVideo() {
        return videoBean;
    }

    @Override
    public BaseVideoPlayerView getPlayerView() {
        return player;
    }

    @Override
    public void setRoomInfo(int roomId, String coverUrl) {
        this.roomId = roomId;
        RoomSocketManager.getInstance().roomId = String.valueOf(this.roomId);
        this.coverUrl = coverUrl;
        RoomSession.getInstance().joinFlag = "1";
    }

    @Override
    public void setupPlayer(MaxVideoPlayerView playerView) {
        LogUtil.debug(TAG, "setupPlayer-----new");
        player = playerView;
        setupController(0, ScreenType.MIN_SCREEN_PORTRAIT);
        if (player != null) {
            bindViews();
            player.setSpeedPlayEnable(false);
            player.setOnPlayerStatusListener(this);
            player.setOnControllerListener(controllerListener);
            player.setOnPlayerListener(this);
            LogUtil.debug(TAG, "setupPlayer---ks");
        }
    }

    @Override
    public void setExtraView(PlayerExtraView view) {
        if (view == null) {
            return;
        }
        extraView = view;
    }

    /**
     * Looks the buttons up inside the player's current view tree. onScreenTypeChanged calls it
     * again after a controller swap, so the listeners land on the buttons currently shown.
     */
    private void bindViews() {
        feedbackButton = player.findViewById(R.id.feed_back_btn);
        changeSourceButton = player.findViewById(R.id.btn_change_source);
        retryButton = player.findViewById(R.id.btn_retry);
        player.findViewById(R.id.btn_change_play_core).setOnClickListener(this::onChangePlayCoreClick);
        retryButton.setOnClickListener(this::onRetryClick);
        changeSourceButton.setOnClickListener(this::onChangeSourceClick);
    }

    private void onChangePlayCoreClick(View view) {
        PlayerCoreDialog dialog = new PlayerCoreDialog(requireContext());
        dialog.setPlayer(player);
        dialog.show();
    }

    private void onRetryClick(View view) {
        player.retryPlay();
        AnalyticsHolder.INSTANCE.trackEvent("播放重试", dramaBean.getName());
    }

    /**
     * A chosen source is posted as a PlaySourceEvent with origin 4. onPlayerSourceSelectedEvent
     * then plays it and also updates the source adapter and the more-episodes card.
     */
    private void onChangeSourceClick(View view) {
        SourceSelectDialog dialog = new SourceSelectDialog(getContext());
        dialog.setData(dramaBean, videoBean);
        dialog.setOnSourceSelectedListener(new SourceListPopup.OnSourceSelectedListener() {
            @Override
            public void onSourceSelected(SourceListPopup.SourceItem item) {
                EventBus.getDefault().post(new PlaySourceEvent(item.index, 4));
            }
        });
        dialog.show();
        AnalyticsHolder.INSTANCE.trackEvent("换播放源", dramaBean.getName());
    }

    /**
     * Last playing state pushed to the extra view, where status 4 counts as playing.
     */
    private boolean wasPlaying = false;
    /**
     * Captured in onPause and read in onResume, so playback resumes only if it was running when
     * the fragment paused.
     */
    private boolean resumePlay;
    /**
     * videoProgress is the last sync target computed by seekToProgress; while it is -1 the next
     * accepted "video_control" message always seeks.
     */
    private long lastSeekTime = -1, videoProgress = -1;
    /**
     * Parked sync values, -1 meaning none. onProgressUpdated applies them only when
     * pendingProgress is above 0, so a parked position of 0 is not applied there.
     */
    private long pendingProgress = -1, pendingAdjustTime = -1;
    private int pendingPauseFlag = -1;

    @Override
    public void onPlayerStatusChanged(int status, Object extra) {
        if (player == null)
            return;
        if (status == -1) {
            AnalyticsHolder.INSTANCE.trackPlayError(videoBean);
        }
        AppLog.debug("onPlayerStatusChanged status=" + status);
        if (!player.isDlnaPlaying() && wasPlaying != (status == 4)) {
            wasPlaying = status == 4;
            PlayerExtraView.setPlayingState(extraView, wasPlaying);
        }
    }

    /**
     * Clears the parked values, then works out the room's current position. When playing (flag 0),
     * it is the reported progress plus the time elapsed since adjustTime: adjustTime 1000000,
     * progress 60000 and now 1005000 give 65000. When paused, the reported progress is used as is.
     * The result is divided by totalTime and sent as a percentage seek; a totalTime of 0 gives an
     * infinite or NaN fraction. onVideoInfoEvent calls this only when totalTime is above 0.
     */
    private void seekToProgress(int pauseFlag, long adjustTime, long progress) {
        pendingProgress = -1;
        pendingPauseFlag = -1;
        pendingAdjustTime = -1;
        Log.d(TAG, "处理进度 -- 1 pauseFlag=" + pauseFlag);
        lastSeekTime = adjustTime;
        if (pauseFlag == 0) {
            videoProgress = System.currentTimeMillis() - adjustTime + progress;
        } else {
            videoProgress = progress;
        }
        PlayerControllerImpl ctrl = (PlayerControllerImpl) player.controller;

        float result = (float) videoProgress / ctrl.totalTime;
        Log.d(TAG, "处理进度 -- 1 result=" + result);
        ctrl.seekToPercent(1, result);
    }

    @Override
    public void onScreenTypeChanged(ScreenType screenType) {
        if (player == null)
            return;
        if (landscapeController != null) {
            landscapeController.resetLayout();
        }
        if (portraitController != null) {
            portraitController.resetLayout();
        }
        if (screenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
            setupController(4, screenType);
            updateControllerMovieInfo();
            if (extraView != null) {
                extraView.setBackButtonVisibly(false);
            }
        } else if (screenType == ScreenType.FULL_SCREEN_PORTRAIT) {
            setupController(4, screenType);
            updateControllerMovieInfo();
            if (extraView != null) {
                extraView.setBackButtonVisibly(false);
            }
        } else if (screenType == ScreenType.MIN_SCREEN_PORTRAIT) {
            setupController(0, screenType);
            if (extraView != null) {
                extraView.setBackButtonVisibly(true);
            }
        }
        bindViews();
    }

    /**
     * Each full-screen controller is created once and reused. Its audience or owner mode is fixed
     * from isAudience at creation time; the landscape one gets owner mode and the portrait one
     * room mode for non-audience users. Any playState other than 4 leaves the player untouched.
     */
    private void setupController(int playState, ScreenType screenType) {
        if (player == null)
            return;
        if (playState == 4) {
            if (screenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
                if (landscapeController == null) {
                    landscapeController = new PlayerControllerLayoutForLandscape(getContext());
                    if (RoomSession.getInstance().isAudience()) {
                        landscapeController.setAudienceMode();
                        landscapeController.holder.progressView.setEnableSeek(false);
                    } else {
                        landscapeController.setOwnerMode();
                    }
                }
                player.setCustomController(landscapeController);
            } else if (screenType == ScreenType.FULL_SCREEN_PORTRAIT) {
                if (portraitController == null) {
                    portraitController = new PlayerControllerLayoutForPortrait(getContext());
                    if (RoomSession.getInstance().isAudience()) {
                        portraitController.setAudienceMode();
                        portraitController.holder.progressView.setEnableSeek(false);
                    } else {
                        portraitController.setRoomMode();
                    }
                }
                player.setCustomController(portraitController);
            }
        }
    }


    /**
     * Toasts are skipped once the view is destroyed and shown only while the episode list is
     * active.
     */
    private void showToast(String msg) {
        if (isViewDestroyed())
            return;
        if (views.episodeList.isActive()) {
            ToastUtils.show(msg);
        }
    }

    /**
     * Cancels any running parse, makes the video current and shows the loading state, then
     * resolves the playable URL. On success playback starts on the main thread. On failure the
     * player reloads after delayDuration via the player view's postDelayed. playVideo passes 0;
     * retryPlayback passes 2000. The delay applies only to the failure path.
     */
    protected void playVideoDelayed(DramaVideosBean videoBean, final long delayDuration) {
        if (videoBean == null) {
            return;
        }
        if (parseSubscription != null) {
            parseSubscription.cancel();
        }
        this.videoBean = videoBean;
        parseCallback = null;
        prepareVideo();

        VideoParser.parseVideoUrl(videoBean.getSource(), videoBean.getPath(), parseCallback = new ParseCallback() {
            @Override
            public void onSuccess(DownloadItem di) {
                BackgroundExecutor2.getInstance().runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        playVideoSource(di);
                    }
                });
            }

            @Override
            public void onFailed() {
                if (player == null)
                    return;
                player.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryPlaybackLoad();
                    }
                }, delayDuration);
            }

            @Override
            public void onSubscribe(Subscription s) {
                parseSubscription = s;
            }
        });
    }

    /**
     * The live parse callback; replaced on each playVideoDelayed call and dropped in onDestroy.
     */
    private ParseCallback parseCallback;

    @Override
    public void retryPlayback() {
        if (videoBean != null) {
            playVideoDelayed(videoBean, 2000);
        }
    }

    private void retryPlaybackLoad() {
        player.reloadVideo();
    }

    /**
     * Choosing the episode already playing (same path) does nothing. Otherwise the player is
     * stopped and reset before the new episode is played. vm's path must be non-null for the
     * comparison.
     */
    private void playSelectedVideo(DramaVideosBean vm) {
        if (player == null)
            return;
        if (videoBean != null && vm.getPath().equals(videoBean.getPath())) {
            return;
        }

        player.stop();
        player.resetPlayer();

        views.infoCard.setVideoPath(vm);
        videoBean = vm;
        playVideo(vm);
    }

    public void pausePlayer() {
        if (player == null)
            return;
        player.pause();
    }

    /**
     * Refreshes the danmu setup for the episode, marks the extra view as not playing and passes
     * the parse result's headers to the player. It then plays the parsed URL, or the episode's own
     * path when the parsed URL is empty. A stop reported by the player goes to
     * onPlayerStopped(false), so it does not start resume polling.
     */
    private void playVideoSource(DownloadItem di) {
        if (player == null)
            return;
        if (videoBean == null)
            return;
        updateDanmuInfo(videoBean);
        PlayerExtraView.setPlayingState(extraView, false);
        player.pause();
        player.setPlayerHeaders(di.headers);
        player.setPlayerListener(new PlayerEventListener() {
            @Override
            public void onPlayStopped(String info) {
                onPlayerStopped(false);
            }
        });
        Log.d(TAG, "Video player setVideo videoId = " + dramaBean.getId());
        Log.d(TAG, "Video player setVideo play path = " + videoBean.getPath() + " , vodFrom = " + videoBean.getSource() + ", parse url = " + di.getUrl());
        player.playParsed(di, !TextUtils.isEmpty(di.getUrl()) ? di.getUrl() : videoBean.getPath());
        Log.d("lxcaa", "playCurrentVideo ......... ");
    }

    /**
     * Both arguments must be non-null or it returns at once. The detail panels are rebuilt only
     * when isSourceChanged says the source set differs. The new drama and video then become
     * current, playback starts if asked, and content is shown. A throw from applyMovieInfo, such
     * as a drama with no videos, ends this method before the fields are set; it is logged here and
     * not rethrown.
     */
    private void updateMovieInfoBeforeLoad(DramaBean dramaBean, DramaVideosBean videosBean, boolean playVideo) {
        try {
            if (dramaBean == null) {
                Log.d(TAG, "updateMovieInfoBeforeLoad Bean = null");
                return;
            }
            if (videosBean == null) {
                Log.d(TAG, "updateMovieInfoBeforeLoad videosBean = null");
                return;
            }
            if (isSourceChanged(this.dramaBean, dramaBean)) {
                applyMovieInfo(dramaBean, videosBean);
            }
            this.dramaBean = dramaBean;
            this.videoBean = videosBean;
            if (playVideo) {
                playVideo(videosBean);
            }
            views.contentState.showContent();
        } catch (Throwable e) {
            Log.e(TAG, " update movie info before load e = " + e.toString());
        }

    }

    /**
     * Decides whether the panels need rebuilding. True when there was no previous drama, false
     * when the new one is null, false when both have the same number of source groups. True when
     * the counts differ or reading them throws. Two dramas with 3 sources each count as unchanged
     * even if the sources themselves differ.
     */
    private boolean isSourceChanged(DramaBean o, DramaBean n) {
        if (o == null) {
            return true;
        }
        if (n == null) {
            return false;
        }
        try {
            if (o.getVideoSourceData().size() == n.getVideoSourceData().size()) {
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * Fills the source list, episode list, detail, info and tag cards for a drama. The source list
     * is scrolled to two places before the selected one, so the selection is not at the left edge;
     * a failure there is caught so the rest still runs. The cards are bound before the
     * empty-videos check, so they show the drama even when it then throws.
     */
    private void applyMovieInfo(DramaBean drama, DramaVideosBean v) throws BaseException {
        views.sourceAdapter.setDrama(drama);
        views.sourceAdapter.setSelectedVideo(v);

        int position = views.sourceAdapter.getSelectedPosition();
        try {
            views.sourceRecycler.scrollToPosition(position - 2);
        } catch (Exception w) {
            w.printStackTrace();
        }

        views.detailCard.bindData(new CardItem(drama));
        views.infoCard.bindData(new CardItem(drama));
        views.infoCard.setVideoPath(v);
        VideoSourceData sourceData = views.sourceAdapter.getSelectedSource();
        views.episodeList.setData(drama, position);
        views.episodeList.setVideoItemSelect(v);
        if (sourceData != null) {
            views.episodeList.setEpisodeCount(sourceData.getEpisodeCount(), drama);
        }
        views.tagsCard.bindData(new CardItem(drama));

        if (drama.getVideos() == null
                || drama.getVideos().isEmpty()) {
            throw new BaseException("该影片暂无播放地址!");
        }

        feedbackButton.setFeedbackTarget(drama.getId(), drama.getName());
        views.episodeList.refreshSelection();
    }

    /**
     * Plays without a failure delay.
     */
    private void playVideo(DramaVideosBean videosBean) {
        playVideoDelayed(videosBean, 0);
    }


    /**
     * Shows the error view on the main thread. Its retry button re-applies the room id and cover
     * and forces a network load with the play source and episode from roomInfo, which must be set
     * by then.
     */
    private void showLoadError() {

        BackgroundExecutor2.getInstance().runOnMain(new Runnable() {
            @Override
            public void run() {
                views.contentState.showError(null);
                views.contentState.findViewById(R.id.btn_retry).setOnClickListener(view -> {
                    setRoomInfo(roomId, coverUrl);
                    loadDetail(roomId, true, roomInfo.getPlaySource(), roomInfo.getVideoNum());
                });
            }
        });

    }

    /**
     * A null drama is ignored. Otherwise it is cached in the session under its id, and the UI
     * update is posted to the main thread.
     */
    private void onDetailLoaded(DramaBean d, boolean forceLoad) {
        if (d == null) {
            return;
        }
        RoomSession.getInstance().putDrama(d.getId(), d, true);
        BackgroundExecutor2.getInstance().runOnMain(() -> loadDramaDetail(d, forceLoad));
    }


    /**
     * Keeps the already selected video if there is one, otherwise picks a default from the drama.
     * forceLoad decides whether playback starts. Content is shown even if
     * updateMovieInfoBeforeLoad bailed out early; the error view appears only for throws escaping
     * it.
     */
    private void loadDramaDetail(DramaBean d, boolean forceLoad) {
        try {
            if (videoBean == null) {
                videoBean = DramaVideoPicker.pickDefault(d.getVideos());
            }
            updateMovieInfoBeforeLoad(d, videoBean, forceLoad);
            views.contentState.showContent();
        } catch (Throwable e) {
            showLoadError();
        }
    }


    /**
     * Acts only while freeTimePending is set. With free watching available, the free-time limit is
     * lifted (-1), the extra view switches to state 2 and history is saved. Otherwise the player
     * stays paused.
     */
    private void resumeFromFree() {
        if (player == null)
            return;
        if (freeTimePending) {
            if (ActivityShare.hasFreeWatch()) {
                player.setFreeTime(-1);
                PlayerExtraView.setFreeState(extraView, 2, dramaBean);
                ToastUtils.show("您可以继续观看啦");
                HistoryRecorder.save(dramaBean);
                freeTimePending = false;
            } else {
                player.pause();
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (extraView.holder.freeTipLayout.getVisibility() == View.GONE) {
            if (player != null && resumePlay) {
                player.resume();
            }
            ActivityHelper.applyFullScreen(getActivity());
            resumeFromFree();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumePlay = player != null && player.isPlaying();
        if (player != null)
            player.pause();
        if (getActivity() != null && getActivity().isFinishing()) {
            if (detailSubscription != null) {
                detailSubscription.cancel();
            }
            if (parseSubscription != null) {
                parseSubscription.cancel();
            }
            if (loadTask != null) {
                Log.d(TAG, "loadMovie removeTask = ");
                BackgroundExecutor.getInstance().remove(loadTask);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressEvent(ProgressEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDramaDownloadEvent(DramaDownloadEvent event) {
        PlayerNavigator.playDramaVideo(getContext(), dramaBean, videoBean, videoBean.getPath());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncRoom(RoomSyncEvent event) {
        if (event != null && RoomSession.getInstance().roomInfo != null) {
            needSync = true;
        }
    }

    /**
     * Collects the episode's path in each danmu-enabled source group. Each group's list is scanned
     * until either an exact path match, which goes to the front, or the first entry with the same
     * episode number, which is appended. So each group adds at most one entry. With the current
     * path P in group A and episode 5 in groups B and C, the result is [P, B5, C5].
     */
    private ArrayList<String> buildSourceList(DramaVideosBean videosBean) {
        ArrayList<String> sourceList = new ArrayList<>();
        ArrayList<VideoSourceData> sourceDatas = dramaBean.getVideoSourceData();
        if (sourceDatas == null || sourceDatas.isEmpty()) {
            return sourceList;
        }
        for (VideoSourceData s : sourceDatas) {
            if (s == null || !isDanmuEnabled(s.getSource())) continue;
            ArrayList<DramaVideosBean> videos = s.getVideoList();
            if (videos == null) continue;
            for (DramaVideosBean v : videos) {
                if (videosBean.getPath().equals(v.getPath())) {
                    sourceList.add(0, v.getPath());
                    break;
                }
                if (videosBean.getEpisode() == v.getEpisode()) {
                    sourceList.add(v.getPath());
                    break;
                }
            }
        }

        return sourceList;
    }

    /**
     * Loads the danmu config once and keeps it once non-null. A source counts as enabled only if
     * it is listed in the config's play group; a missing config or group yields false.
     */
    private boolean isDanmuEnabled(String source) {
        if (danmuConfig == null) {
            danmuConfig = ConfigManager.getInstance().getConfig("app.config.danmu", DanmuNetConfig.class, null);
        }
        if (danmuConfig != null) {
            ArrayList<String> playGroup = danmuConfig.getPlayGroup();
            if (playGroup != null) {
                return playGroup.contains(source);
            }
        }
        return false;
    }

    /**
     * Set to true in onRoomInfo for audience members and logged when a "video_control" message
     * arrives.
     */
    private boolean commerFirstBind = true;

    /**
     * Makes v current and zeroes its curTime. If a danmu provider is registered, the provider's
     * config is filled with this episode's ids, title, episode number and matching source paths,
     * applied, and a refresh is posted. dramaBean must be set for the drama name.
     */
    private void updateDanmuInfo(DramaVideosBean v) {
        videoBean = v;
        v.setCurTime(0);
        IDanmuManagerProvider p = (IDanmuManagerProvider) ServiceLocator.getInstance().getService(IDanmuManagerProvider.class);
        if (p != null) {
            DanmuConfig dm = p.getConfig();
            dm.dramaId = v.getDramaId();
            dm.title = v.getTitle();
            dm.dramaName = dramaBean.getName();
            dm.episode = v.getEpisode();
            dm.sourceUrls = buildSourceList(v);
            dm.apply();
            EventBus.getDefault().post(new DanmuRefreshEvent());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onVideoInfoEvent(VideoInfoEvent event) {
        EventBus.getDefault().removeStickyEvent(VideoInfoEvent.class);
        PlayerControllerImpl imp = (PlayerControllerImpl) player.controller;
        JSONObject jsonObject = JsonUtil.parse(event.message.getExtra());
        boolean isAudience = RoomSession.getInstance().isAudience();
        String uid = JsonUtil.getString(jsonObject, "uid");
        String videoAdjustTime = JsonUtil.getString(jsonObject, "videoAdjustTime");
        //视频播放进度
        String videoProgress = JsonUtil.getString(jsonObject, "videoProgress");
        String playSource = JsonUtil.getString(jsonObject, "playSource");
        JsonUtil.getString(jsonObject, "videoId");
        String videoNum = JsonUtil.getString(jsonObject, "videoNum");
        JsonUtil.getString(jsonObject, "roomId");
        String pauseFlag = JsonUtil.getString(jsonObject, "pause");
        String userHeadImg = JsonUtil.getString(jsonObject, "userHeadImg");
        String updateProgress = JsonUtil.getString(jsonObject, "updateProgress");
        int iSource = DramaUtil.toInt(playSource), iEpisode = DramaUtil.toInt(videoNum);
        long videoProgressLong = DramaUtil.toLong(videoProgress);
        int pauseFlagInt = DramaUtil.toInt(pauseFlag);
        long uidLong = DramaUtil.toLong(uid);
        long videoAdjustTimeLong = DramaUtil.toLong(videoAdjustTime);
        int videoUpdateProgress = DramaUtil.toInt(updateProgress);
        Log.d(TAG, "videoProgressLong=" + videoProgressLong + " updateFlag=" + videoUpdateProgress + " pauseFlagStr=" + pauseFlag);
        DebugLog.log(TAG, "isAudience: " + isAudience);
        if (event.message.getAction().equals("video_control")) {
            DebugLog.log(TAG, "isCommerFirstBind:" + commerFirstBind);
            // A "video_control" message is accepted if it comes from the room creator or names the
            // room's current episode number; either match is enough.
            if (String.valueOf(RoomSession.getInstance().roomInfo.getCreatorId()).equals(uid) || String.valueOf(RoomSession.getInstance().roomInfo.getVideoNum()).equals(videoNum)) {
                Log.d(TAG, " imp.mTotalTime=" + imp.totalTime);

                // With a known duration, the source and the episode (a 1-based index into the
                // episode list) are switched first. The seek happens when no sync has been applied
                // yet, when the message sets updateProgress to 1, or when needSync is armed. An
                // episode number larger than the list throws from get.
                if (imp.totalTime > 0) {
                    // 处理电影源集数变化
                    if (iSource >= 0) {
                        onPlayerSourceSelectedEvent(new PlaySourceEvent(iSource));
                    }
                    if (iEpisode > 0) {
                        onPlayerEpisodeSelectedEvent(new PlayEpisodeEvent(views.episodeList.videoList.get(iEpisode - 1)));
                    }
                    Log.d("lxcaa", "处理进度 mVideoProgress=" + this.videoProgress + " updateFlag=" + videoUpdateProgress);
                    if (this.videoProgress < 0 || videoUpdateProgress == 1 || needSync) {
                        needSync = false;
                        seekToProgress(pauseFlagInt, videoAdjustTimeLong, videoProgressLong);
                    }
                } else {
                    // Without a duration the values are parked for onProgressUpdated, which
                    // applies them on the first tick with a positive position.
                    pendingProgress = videoProgressLong;
                    pendingAdjustTime = videoAdjustTimeLong;
                    pendingPauseFlag = pauseFlagInt;
                }
                // 恢复播放进度
                if (imp.totalTime <= 0) {
                    // Also parked for the polling path, which seeks once canResume sees a player.
                    resumeProgress = (int) videoProgressLong;
                }
                // 恢复播放状态
                if (pauseFlagInt >= 0) {
                    // Any pause flag of 0 or above is applied to the controller at once, even
                    // while the seek itself is still parked.
                    imp.setPauseState(null, pauseFlagInt);
                }
            }
        } else if (event.message.getAction().equals("newcomer")) {
            // A newcomer is posted as a sticky user entry, and this client rebroadcasts its own
            // play state and current position so the newcomer can catch up.
            UserProto.UserVO vo = UserProto.UserVO.newBuilder().setUserId(uidLong).setUserHeadImg(userHeadImg).build();
            List<UserProto.UserVO> list = new ArrayList<>();
            list.add(vo);
            EventBus.getDefault().postSticky(new UserInfoEvent(vo));
            sendProgress(isPlayingNow(), 0);
        } else if (event.message.getAction().equals("dissolve")) {
            // A dissolved room closes the activity; a user exit is passed on as a UserExitEvent
            // with the user's id.
            DebugLog.log(TAG, "result--dissolve-");
            requireActivity().finish();
        } else if (event.message.getAction().equals("user_exit")) {
            DebugLog.log(TAG, "result--user_exit-");
            EventBus.getDefault().post(new UserExitEvent(uidLong));
        }
    }

    //操作同步播放
    private void sendProgress(boolean play, long progress) {
        // Records the play state on RoomSocketManager; a progress of 0 is replaced by the current
        // position before syncing. sendProgress(false, 0) at position 125000 therefore sends
        // "paused at 125000". player must be non-null.
        RoomSocketManager.getInstance().setPlaying(play);
        if (progress == 0) {
            progress = player.getPlayerAdapter().getCurrentPlayPosition();
        }
        RoomSocketManager.getInstance().syncProgress(requireActivity(), roomId, progress, play, true);
    }


    /**
     * Resets the 10-second window before the first poll.
     */
    public void startPolling() {
        startTime = System.currentTimeMillis();
        pollRoomReady();
    }

    /**
     * 影视评论
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentDetailEvent(CommentReplyEvent event) {
    }

    /**
     * 播放源事件
     *
     * @param event 事件对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerSourceSelectedEvent(PlaySourceEvent event) {
        // The episode list switches to the given source and returns the episode to play there;
        // null means nothing to switch to. Origins 1, 3 and 4 also move the source adapter and
        // more-episodes card to the new video.
        DramaVideosBean v = views.episodeList.selectSource(event.sourceIndex);

        if (v == null) {
            return;
        }
        Log.d(TAG, "面板播放源选择事件=" + v.getSourceCn() + "--" + v.getTitleOld());
        playSelectedVideo(v);
        int from = event.getFrom();
        if (from == 1 || from == 3 || from == 4) {
            views.sourceAdapter.setSelectedVideo(v);
            views.moreEpisodeCard.selectVideo(v);
        }
    }


    /**
     * 面板点击播放集
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerEpisodeSelectedEvent(PlayEpisodeEvent event) {
        // A null video is ignored. Origins 1 to 4 also update and refresh the episode list's
        // selection.
        DramaVideosBean v = event.video;
        if (v == null) {
            return;
        }
        Log.d(TAG, "面板选集选择事件=" + v.getSourceCn() + "--" + v.getTitleOld());
        playSelectedVideo(v);
        int from = event.getFrom();
        if (from == 1 || from == 2 || from == 3 || from == 4) {
            views.episodeList.setVideoItemSelect(v);
            views.episodeList.refreshSelection();
        }
    }

    /**
     * Finds the current episode by equals and posts the next one as a PlayEpisodeEvent. The index
     * wraps, so with 10 videos and the current at index 9 the next is index 0. Nothing happens if
     * the current episode is not in the list.
     */
    private void onEpisodeListPanel() {
        if (dramaBean != null && videoBean != null) {
            List<DramaVideosBean> videos = dramaBean.getVideos();
            if (videos != null) {
                for (int i = 0; i < videos.size(); i++) {
                    if (videoBean.equals(videos.get(i))) {
                        i++;
                        // 最后一集之后回到第一集
                        DramaVideosBean next = i < videos.size() ? videos.get(i) : videos.get(0);
                        EventBus.getDefault().post(new PlayEpisodeEvent(next));
                        return;
                    }
                }
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public boolean onBackPressed() {
        if (PreviewImageView.Companion.isShowing()) {
            //关闭大图
            PreviewImageView.Companion.dismiss();
            return true;
        }
        if (views.drawerLayout.getVisibility() == View.VISIBLE) {
            if (views.drawerView.getState() == DrawerView.STATE.UP) {
                // 关闭剧情简介
                views.drawerView.hide(new DrawerCallback() {
                    @Override
                    public void onHidden(View drawer) {
                        views.drawerLayout.setVisibility(View.GONE);
                    }
                });
                return true;
            } else if (views.commentDrawer.getState() == DrawerView.STATE.UP) {
                // 关闭影评
                views.commentDrawer.hide(new DrawerCallback() {
                    @Override
                    public void onHidden(View drawer) {
                        views.drawerLayout.setVisibility(View.GONE);
                    }
                });
                return true;
            } else if (views.moreEpisodeDrawer.getState() == DrawerView.STATE.UP) {
                // 关闭更多剧集
                views.moreEpisodeDrawer.hide(new DrawerCallback() {
                    @Override
                    public void onHidden(View drawer) {
                        views.drawerLayout.setVisibility(View.GONE);
                    }
                });
                return true;
            }
        }

        // Orientation is read from the player's controller, not from the activity configuration.
        if (player != null && player.getController().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            player.getPlayerAdapter().onBackClicked(null);
            return true;
        }
        return false;
    }

    @Override
    public void onStop() {
        // Pauses on stop as well as on pause; resumption is decided only in onResume.
        super.onStop();
        if (player != null) {
            player.pause();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoreEpisodeEvent(MoreEpisodeEvent event) {
        if (event.show) {
            // 显示更多剧集
            views.drawerLayout.setVisibility(View.VISIBLE);
            views.moreEpisodeCard.bindData(new CardItem(dramaBean));
            views.moreEpisodeCard.setCurrentVideo(getCurrentVideo());
            views.moreEpisodeDrawer.show(null);
        } else {
            views.moreEpisodeDrawer.hide(new DrawerCallback() {
                @Override
                public void onHidden(View drawer) {
                    views.drawerLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowImagePreviewsEvent(UserPageEvent event) {
        PreviewImageView.Companion.show((Activity) getContext(), event.imageUrl, views.contentState);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowPlayerMenuEvent(PlayerMenuEvent event) {
        switch (event.menuType) {
            case 0:
                // 全屏选集弹窗
                Log.d(TAG, "全屏选集弹窗=" + videoBean.getSourceCn() + "--" + videoBean.getTitleOld());
                EpisodeMenuListDialog.show(getFragmentManager(), dramaBean, videoBean);
                break;
            case 1:
                // 全屏播放源弹窗
                Log.d(TAG, "全屏播放源弹窗=" + videoBean.getSourceCn() + "--" + videoBean.getTitleOld());
                EpisodeSourceMenuListDialog.show(getFragmentManager(), dramaBean, videoBean);
                break;
            case 2:
                PlaySpeedMenuDialog.show(getFragmentManager());
                break;
            case 4:
                SkipHeadTailMenuListDialog.show(getFragmentManager());
                break;
            case 5:
                onEpisodeListPanel();
                break;
            case 6:
                SkipHeadTailMenuListDialog.show(getFragmentManager());
                break;
            case 7:
                DanmuSettingDialog.show(getFragmentManager());
                break;
            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDLNAEvent(CastStateEvent event) {
        if (event.state == 0) {
            // Bắt đầu dlna
            pausePlayer();
            PlayerExtraView.setPlayingState(extraView, false);
            getPlayerView().setDlnaVisibility(true);
            TaskHelper.getInstance().complete(TaskHelper.TaskType.MOVIE_CAST);
            if (dramaBean != null) {
                AnalyticsHolder.INSTANCE.trackAction("投屏", dramaBean.getName());
            }
        }
        if (event.state == 2) {
            getPlayerView().setDlnaVisibility(false);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieDetailEvent(MovieDetailEvent event) {
        if (event.show) {
            views.drawerLayout.setVisibility(View.VISIBLE);
            views.drawerView.show(null);
        } else {
            views.drawerView.hide(new DrawerCallback() {
                @Override
                public void onHidden(View drawer) {
                    views.drawerLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMovieFreeEvent(FreeTimeEvent event) {
        if (event.type == 3) {
            player.setFreeTime(-1);
            player.resume();
            PlayerExtraView.setFreeState(extraView, 2, dramaBean);
            freeTimePending = false;
            HistoryRecorder.save(dramaBean);
            ToastUtils.show("您可以继续观看啦");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy .... ");
        EventBus.getDefault().unregister(this);
        if (heartbeatTimer != null) {
            // 取消定时器
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
        if (progressTimer != null) {
            // 取消定时器
            progressTimer.cancel();
            progressTimer = null;
        }
        if (heartbeatTask != null) {
            // 取消定时器
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
        stopPlayer();
        if (player != null) {
            player.destroy();
            player = null;
        }
        if (parseCallback != null) {
            parseCallback = null;
        }
        ReporterManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    private static void onDanmuSent(int status, Object data) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDanmuInputViewEvent(ShowDanmuInputEvent event) {
        if (dramaBean == null || videoBean == null) {
            return;
        }
        ReplyDialog.openForDrama(getContext(), 1, videoBean, dramaBean.getName(),
                new app.helper.CommentListener() { @Override public void onCallback(int status, Object o) { onDanmuSent(status, o); } });
    }

    /**
     * Holds the screen's views. Most are resolved from the fragment root; the detail pager is
     * created here rather than inflated, and its header supplies the info, episode, tag and
     * source-list views. initData then adds the pager into contentState. The source list scrolls
     * horizontally.
     */
    static class RoomDetailViews {
        MovieDetailCardImpl detailCard;
        DrawerView drawerView;
        FrameLayout drawerLayout;
        StatefulLayout contentState;
        DrawerView commentDrawer;
        LiveDetailLayout commentDetailLayout;
        DrawerView moreEpisodeDrawer;
        MoreEpisodeCardImpl moreEpisodeCard;
        MovieRoomDetailPager detailPager;
        MovieRoomInfoCardImpl infoCard;
        EpisodeListLayout episodeList;
        MovieTagsCardImpl tagsCard;
        RecyclerView sourceRecycler;
        PlayerSourceListAdapter sourceAdapter;

        RoomDetailViews(BaseFragment fragment, View rootView) {
            detailCard = rootView.findViewById(R.id.movie_detail_card);
            drawerView = rootView.findViewById(R.id.drawer_view);
            drawerLayout = rootView.findViewById(R.id.layout_drawer);
            contentState = rootView.findViewById(R.id.layout_content_state);
            commentDrawer = rootView.findViewById(R.id.drawer_comment_view);
            commentDetailLayout = rootView.findViewById(R.id.comment_detail_layout);
            moreEpisodeDrawer = rootView.findViewById(R.id.drawer_more_episode);
            moreEpisodeCard = rootView.findViewById(R.id.more_episode_card);
            detailPager = new MovieRoomDetailPager(fragment.getContext());
            infoCard = detailPager.getHeaderLayout().findViewById(R.id.movie_info_card);
            episodeList = detailPager.getHeaderLayout().findViewById(R.id.movie_episode_card);
            tagsCard = detailPager.getHeaderLayout().findViewById(R.id.movie_tag_card);

            sourceRecycler = detailPager.getHeaderLayout().findViewById(R.id.source_recycler_view);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(fragment.getContext());
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            sourceRecycler.setLayoutManager(linearLayoutManager);
            sourceAdapter = new PlayerSourceListAdapter(fragment.getContext());
            sourceRecycler.setAdapter(sourceAdapter);
            LogUtil.debug(TAG, "mMovieCommentPager----222");
        }

    }
}
