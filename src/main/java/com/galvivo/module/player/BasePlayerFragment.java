/*
 * An abstract base for player-page fragments that also listens to player status and player events.
 * A host uses it to pass in the room, the player view and the overlay view, to reset drawers,
 * retry playback and report screen-type changes. It also reads the current episode and the player
 * view through it.
 */
package com.galvivo.module.player;

import com.galvivo.base.BaseFragment;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.player.BaseVideoPlayerView;
import com.galvivo.player.PlayerEventListener;
import com.galvivo.player.ScreenType;
import com.galvivo.request.net.data.DramaVideosBean;

/**
 * 播放页的 Fragment：宿主交给它房间、播放视图与附加视图，并转交返回键与屏幕状态的变化
 */
public abstract class BasePlayerFragment extends BaseFragment implements BaseVideoPlayerView.OnPlayerStatusListener, PlayerEventListener {

    public abstract void setRoomInfo(int roomId, String coverUrl);

    public abstract void setupPlayer(MaxVideoPlayerView playerView);

    public abstract void setExtraView(PlayerExtraView view);

    public abstract void resetDrawers();

    public abstract DramaVideosBean getCurrentVideo();

    public abstract BaseVideoPlayerView getPlayerView();

    public abstract void retryPlayback();

    public abstract void onScreenTypeChanged(ScreenType screenType);

    public boolean isViewDestroyed() {
        // A null view means onCreateView has not run yet or the view has been destroyed; callers
        // can check this before touching views.
        return getView() == null;
    }
}
