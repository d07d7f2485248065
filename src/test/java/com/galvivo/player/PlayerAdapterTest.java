/*
 * Tests PlayerAdapter with a real CoreVideoPlayer and PlayerController. The test class itself acts
 * as the ScreenHost, supplying the cover view, the activity, the screen type and the player view.
 * setUp registers a 60-second media entry with ShadowMediaPlayer for the backend video URL, wires
 * up the controller and a position listener, starts playback and drains the main looper. The tests
 * cover pause, seek, resume and mute, the free-time hook and the watch-time mark, long-press
 * speed-up and the menu's speed and play-mode choices, and the provider lookup through
 * ServiceLocator.
 */
package com.galvivo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.galvivo.request.utils.NetConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import app.helper.PrefsHelper;
import app.module.ServiceLocator;
import com.galvivo.plugin.provider.IPlayerProvider;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class PlayerAdapterTest implements ScreenHost {
    Activity activity;
    View cover;
    /**
     * Starts in the portrait small-screen mode; setScreenType stores any change the adapter makes,
     * and getScreenType reports it back.
     */
    ScreenType screenType = ScreenType.MIN_SCREEN_PORTRAIT;
    CoreVideoPlayer player;
    PlayerController controller;
    PlayerAdapter adapter;
    String url;
    /**
     * The value -1 means no position has been saved yet; the listener overwrites it when the
     * adapter reports a save.
     */
    int savedAt = -1;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        url = NetConfig.getBaseUrl() + "/video/1.mp4";
        // ShadowMediaPlayer can only prepare a data source it has media info for; this entry gives
        // a 60 000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        cover = new View(activity);
        player = new CoreVideoPlayer(activity);
        controller = new PlayerController(activity);
        adapter = new PlayerAdapter(activity, this, player);
        adapter.setController(controller);
        adapter.setEventListener(new PlayerEventListener() {
            @Override
            public void onPositionSaved(int position) {
                savedAt = position;
            }
        });
        adapter.playUrl(url);
        // Runs the queued main-thread work so that preparation and start finish before any test
        // reads the player state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsPausesSeeksAndReportsPosition() throws Exception {
        assertTrue(player.isPlaying());
        assertEquals(3, player.getCurrentStatus());
        // The cover view the adapter gets from this host must end up hidden while the controller
        // bar shows.
        TestBackend.await(() -> cover.getVisibility() == View.GONE && controller.bar.getVisibility() == View.VISIBLE);
        // Advancing the main looper's clock by 2 s before pausing is what makes the position at
        // least 2000 ms in the assert below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        adapter.onPauseClicked(controller);
        assertFalse(player.isPlaying());
        int at = adapter.getCurrentPlayPosition();
        assertTrue(at >= 2000);
        // A fraction of 0.5 of the 60 000 ms media seeks to 30 000 ms, the value asserted after
        // the looper is idled.
        adapter.onProgressChanged(controller.seekBar, 1, 0.5f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30_000, adapter.getCurrentPlayPosition());
        adapter.onPlayToggleClicked(controller);
        assertTrue(player.isPlaying());
        // After resuming from the midpoint, the test waits until the controller's seek bar shows
        // progress of at least 500.
        TestBackend.await(() -> controller.seekBar.getProgress() >= 500);
        adapter.onMuteChanged(controller, true);
        assertTrue(player.isMute());
        adapter.release();
    }

    @Test
    public void freeTimeHookAndWatchTime() throws Exception {
        // Right after the ticker starts nothing has been saved; once the clock advances 1.5 s, the
        // listener must receive a position above 1000 ms.
        adapter.setFreeTime(1);
        adapter.startTicker(5.0f);
        assertEquals(-1, savedAt);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TestBackend.await(() -> savedAt > 1000);
        // every 5 ticks while playing the watch-time mark moves to now
        TestBackend.await(() -> PrefsHelper.getInstance().getLong(PlayerAdapter.KEY_PLAY_TIME_MARK, 0) > 0);
        adapter.release();
    }

    @Test
    public void speedUpOnlyWhenEnabledAndSettings() {
        adapter.setSpeedUpEnabled(false);
        // With speed-up disabled, a long press leaves the speed at 1.0.
        controller.performLongClick();
        assertEquals(1.0f, player.getSpeed(), 0f);
        adapter.setSpeedUpEnabled(true);
        controller.performLongClick();
        assertEquals(3.0f, player.getSpeed(), 0f);
        assertEquals(View.VISIBLE, controller.tvSpeedUp.getVisibility());
        // Releasing the long press returns the speed to 1.0 and ends the speed-up.
        controller.onLongPressReleased();
        assertEquals(1.0f, player.getSpeed(), 0f);

        MenuView menu = new MenuView(activity);
        adapter.setMenu(menu);
        adapter.onMenuClicked(controller);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Each menu choice is applied to the player, and once both have been made the menu is
        // hidden.
        menu.select(3, 2.0f);
        menu.select(1, CoreVideoPlayer.PLAY_MODE_LOOP);
        assertEquals(2.0f, player.getSpeed(), 0f);
        assertEquals(CoreVideoPlayer.PLAY_MODE_LOOP, player.getPlayMode());
        assertEquals(View.GONE, menu.getVisibility());
        adapter.release();
    }

    @Test
    public void providerKeepsLicenceButNothingPasses() {
        // The provider is looked up by its interface type, and the locator must hand back the
        // PlayerProvider class itself.
        IPlayerProvider provider = (IPlayerProvider) ServiceLocator.getInstance().getService(IPlayerProvider.class);
        assertTrue(provider instanceof PlayerProvider);
        assertEquals("", ((PlayerProvider) provider).getLicenceKey());
        assertFalse(((PlayerProvider) provider).isLicensed());
    }

    @Override
    public View getCoverView() {
        return cover;
    }

    @Override
    public void onProgressUpdate(int duration, int position) {
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public ScreenType getScreenType() {
        return screenType;
    }

    @Override
    public void setScreenType(ScreenType screenType) {
        this.screenType = screenType;
    }

    @Override
    public View getPlayerView() {
        return player;
    }
}
