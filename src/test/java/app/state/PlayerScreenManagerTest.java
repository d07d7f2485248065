/*
 * Drives the player detail screen through the shared PlayerScreenManager singleton and checks what
 * each screen type change does to the attached activity. Each switch rewrites the requested
 * orientation, the fullscreen window flag, the player height and the visibility of the info area.
 * The back key first steps out of full screen and only later finishes the activity. Once the
 * activity is destroyed, the manager no longer follows further type changes.
 */
package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.player.PlayerDetailLayout;
import com.galvivo.player.ScreenType;
import com.galvivo.request.net.data.DramaBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenManagerTest {

    @Test
    public void switchesMiniAndFullScreensOnPlayDetail() {
        // The drama travels as the intent extra that the detail activity reads when it starts.
        DramaBean drama = new DramaBean(1, "繁花", "", "", "", "", 1, "", "2023", 8.0);
        ActivityController<PlayDetailActvity> controller = Robolectric.buildActivity(PlayDetailActvity.class,
                new Intent().putExtra(PlayDetailActvity.EXTRA_DRAMA, drama)).setup();
        PlayDetailActvity activity = controller.get();
        PlayerScreenManager manager = PlayerScreenManager.getInstance();
        // Takes the first child of the content frame as the detail layout, so the activity must
        // set a PlayerDetailLayout as its root content view.
        PlayerDetailLayout layout = (PlayerDetailLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The half-screen height is saved before any switch so that the return to portrait can be
        // compared with it.
        int miniHeight = layout.playerView.getLayoutParams().height;
        // A freshly opened detail screen puts the manager in portrait mini mode.
        assertEquals(ScreenType.MIN_SCREEN_PORTRAIT, manager.getScreenType());

        manager.setScreenType(ScreenType.FULL_SCREEN_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, layout.playerView.getLayoutParams().height);
        assertEquals(View.GONE, layout.infoView.getVisibility());
        // The new type reaches the player view as well, not only the activity window.
        assertEquals(ScreenType.FULL_SCREEN_LANDSCAPE, layout.playerView.getPlayerScreenType());

        // 返回键先退出全屏：竖屏半屏，信息区回来
        activity.onBackPressed();
        assertEquals(ScreenType.MIN_SCREEN_PORTRAIT, manager.getScreenType());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(miniHeight, layout.playerView.getLayoutParams().height);
        // Guards the comparison above: if the mini height were already MATCH_PARENT, restoring it
        // would prove nothing.
        assertNotEquals(ViewGroup.LayoutParams.MATCH_PARENT, miniHeight);
        assertEquals(View.VISIBLE, layout.infoView.getVisibility());

        manager.setScreenType(ScreenType.FULL_SCREEN_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(View.GONE, layout.infoView.getVisibility());
        // The first back press leaves portrait full screen and the second finishes the activity.
        activity.onBackPressed();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.destroy();
        manager.setScreenType(ScreenType.FULL_SCREEN_LANDSCAPE);// 已 detach：不再动
        // The type stays at the mini value left by the last back press, because the destroyed
        // activity no longer reacts to the manager.
        assertEquals(ScreenType.MIN_SCREEN_PORTRAIT, manager.getScreenType());
    }
}
