/*
 * Switches a room detail screen between a minimized portrait player and full-screen portrait or
 * landscape modes. attach stores the activity, the layout and its video player view, and resets
 * the mode to minimized portrait. applyScreenType then requests an orientation, hides or shows
 * system UI, adjusts window flags and the player's height, and finally notifies the layout. detach
 * clears the references, and after that applyScreenType returns at once because the activity is
 * null. The state lives in one shared instance, so only one activity is attached at a time.
 */
package app.room;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galvivo.module.player.RoomDetailLayout;
import com.galvivo.module.player.player.MaxVideoPlayerView;
import com.galvivo.module.room.detail.RoomDetailActvity;
import com.galvivo.player.ScreenType;

import app.helper.SystemUiHelper;

public class FullScreenController {

  private  Activity activity;
    private RoomDetailLayout layout;

    public void onConfigurationChanged(Configuration configuration){

    }

    private ScreenType screenType ;

    private  MaxVideoPlayerView videoView;
    private static FullScreenController instance;

    private FullScreenController(){

    }

    /**
     * Created lazily under the class lock, so concurrent first calls still share one instance.
     */
    public static FullScreenController getInstance(){
        synchronized (FullScreenController.class){
            if(instance == null){
                instance = new FullScreenController();
            }
            return instance;
        }
    }

    /**
     * Returns null once detached. hideSystemUi and showSystemUi then fail inside their try blocks,
     * and the catch skips the layout callbacks.
     */
    private Window getWindow(){
        if(activity == null){
            return null;
        }
        return activity.getWindow();
    }

    public void applyScreenType(ScreenType screenType){
        if(activity == null){
            return;
        }
        this.screenType = screenType;
        // Portrait is the default, so both portrait modes and any other value request portrait.
        // Only FULL_SCREEN_LANDSCAPE overrides it.
        int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (screenType == ScreenType.FULL_SCREEN_PORTRAIT) {
            // 切换为全屏模式
            hideSystemUi();
        } else if (screenType == ScreenType.FULL_SCREEN_LANDSCAPE) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            hideSystemUi();
        } else if (screenType == ScreenType.MIN_SCREEN_PORTRAIT) {
            // 切换为最小化窗口事件
            showSystemUi();
        }
        // Order is orientation, then window flags, then the layout callback. Only the activity is
        // null-checked, so layout and videoView must have been set by attach.
        activity.setRequestedOrientation(orientation);
        updateWindowFlags(videoView,screenType);
        layout.onScreenTypeChanged(screenType);
    }

    /**
     * Any exception is swallowed. If the decor view lookup fails, setSystemUiVisibility and
     * onEnterFullScreen are skipped as well.
     */
    public void hideSystemUi(){
        try {
            SystemUiHelper.hideSystemUi(getWindow().getDecorView());
            layout.setSystemUiVisibility(View.INVISIBLE);
            layout.onEnterFullScreen();
        } catch (Exception ignored) {

        }
    }

    public void showSystemUi(){
        try {
            SystemUiHelper.showSystemUi(getWindow().getDecorView());
            layout.setSystemUiVisibility(View.VISIBLE);
            layout.onExitFullScreen();
        } catch (Exception ignored) {
        }
    }

    public ScreenType getScreenType(){
        return this.screenType;
    }

    /**
     * Starts every attachment in minimized portrait, so getScreenType reports that until
     * applyScreenType is called.
     */
    public void attach(RoomDetailActvity activity,RoomDetailLayout layout){
        this.activity  = activity;
        this.layout = layout;
        this.videoView = layout.videoPlayerView;
        this.screenType = ScreenType.MIN_SCREEN_PORTRAIT;
    }

    public void detach(){
        this.activity = null;
        this.layout = null;
        this.videoView = null;
    }

    /**
     * Both full-screen modes add FLAG_FULLSCREEN and stretch the view to MATCH_PARENT height. On
     * Android P and later they also let content draw into short-edge cutouts. Minimized mode
     * clears the flag and resets the cutout mode, but leaves the view's layout params as they are.
     */
    public void updateWindowFlags(View view,ScreenType screenType) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
        if (screenType ==ScreenType.FULL_SCREEN_LANDSCAPE || screenType == ScreenType.FULL_SCREEN_PORTRAIT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(lp);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        } else if(screenType ==ScreenType.MIN_SCREEN_PORTRAIT ){
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            }
        }
        // The attributes object was changed in place, so it must be written back for the cutout
        // mode to take effect.
        activity.getWindow().setAttributes(attr);
    }
}
