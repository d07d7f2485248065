/*
 * Switches the play detail screen between half-screen portrait and full screen in portrait or
 * landscape. attach must be called with the detail page and layout before any switch. detach drops
 * those references, after which calls do nothing or fail quietly. setScreenType chooses the
 * orientation, shows or hides the system bars, resizes the player and then tells the layout the
 * new type.
 */
package app.state;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.helper.SystemUiHelper;

import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.player.PlayerDetailLayout;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.player.ScreenType;

/**
 * 播放器屏幕状态管理器
 */
public class PlayerScreenManager {
  private static PlayerScreenManager instance;
  private Activity activity;
  private ScreenType screenType;
  private PlayerDetailLayout detailLayout;//详细信息控制器
  private MaxVideoPlayerView playerView;//播放视图控制器

  private PlayerScreenManager() {
  }

  /**
   * Lazily creates one shared instance under the class lock.
   */
  public static PlayerScreenManager getInstance() {
    synchronized (PlayerScreenManager.class) {
      if (instance == null) {
        instance = new PlayerScreenManager();
      }
    }
    return instance;
  }

  private Window getWindow() {
    if (activity == null) return null;
    return activity.getWindow();
  }

  public void setScreenType(ScreenType screenType) {
    // Without an attached activity the change is ignored and the stored type is kept.
    if (activity == null) return;
    this.screenType = screenType;
    // Portrait is the default, so only FULL_SCREEN_LANDSCAPE rotates the screen; any other type
    // ends up portrait.
    int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    if (screenType == ScreenType.FULL_SCREEN_PORTRAIT) {
      //竖屏全屏
      enterFullScreen();
    } else if (screenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
      requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
      //横屏全屏
      enterFullScreen();
    } else if (screenType == ScreenType.MIN_SCREEN_PORTRAIT) {
      //退出全屏
      exitFullScreen();
    }

    // Window flags and the player size are applied after the bar change, and the layout is told
    // last so it sees the final state.
    activity.setRequestedOrientation(requestedOrientation);
    applyWindowFlags(playerView, screenType);
    detailLayout.onScreenTypeChanged(screenType);
  }

  public void enterFullScreen() {
    // Any failure, such as a null window after detach, is swallowed, so the switch to full screen
    // simply does not happen.
    try {
      //隐藏状态栏
      SystemUiHelper.hideSystemUi(getWindow().getDecorView());//全屏
      detailLayout.setSystemUiVisibility(View.INVISIBLE);
      detailLayout.onEnterFullScreen();
    } catch (Exception ignored) {
    }
  }

  public void exitFullScreen() {
    try {
      //显示状态栏
      SystemUiHelper.showSystemUi(getWindow().getDecorView());//退出全屏
      detailLayout.setSystemUiVisibility(View.VISIBLE);
      detailLayout.onExitFullScreen();
    } catch (Exception ignored) {
    }
  }


  public void onConfigurationChanged(Configuration newConfig) {
  }

  public ScreenType getScreenType() {
    return screenType;
  }

  public void attach(PlayDetailActvity activity, PlayerDetailLayout detailLayout) {
    this.activity = activity;
    this.detailLayout = detailLayout;
    this.playerView = detailLayout.playerView;
    // Each attach resets to half-screen portrait, whatever the previous type was.
    this.screenType = ScreenType.MIN_SCREEN_PORTRAIT;//竖屏半屏
  }

  public void detach() {
    this.activity = null;
    this.detailLayout = null;
    this.playerView = null;
  }

  public void applyWindowFlags(View player, ScreenType screenType) {
    ViewGroup.LayoutParams params = player.getLayoutParams();
    WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
    // Both full screen types stretch the player to fill its parent and, on Android 9 and later,
    // let content extend into the display cutout.
    if (screenType == ScreenType.FULL_SCREEN_LANDSCAPE
            || screenType == ScreenType.FULL_SCREEN_PORTRAIT) {
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      params.height = ViewGroup.LayoutParams.MATCH_PARENT;
      player.setLayoutParams(params);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // 允许顶部Notch刘海区显示
        attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
      }
    } else if (screenType == ScreenType.MIN_SCREEN_PORTRAIT) {
      // Half screen drops the full screen flag and keeps content out of the cutout area.
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        // 预留出顶部Notch刘海区
        attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
      }
    }
    // Cutout mode changes take effect only when the attributes are written back here.
    activity.getWindow().setAttributes(attributes);
  }
}
