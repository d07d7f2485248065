/*
 * Exercises the inline list player on the tab tagged f5. Remote config is refreshed until that tab
 * exists, the main activity opens it, and rows are found by drama name and their covers clicked.
 * One drama's media URL is registered with Robolectric's media player shadow as 60 seconds long so
 * it can play; another drama has no episodes and must stop the current playback with a toast. Back
 * presses close the float player first and return false once nothing is open, and a title click
 * opens the detail activity.
 */
package com.galvivo.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.galvivo.MainTabActivity;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.player.list_video.ListFloatVideoFragment;
import com.galvivo.request.net.data.DramaBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.tab.TabFactory;

import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ListPlayerTest {

    /** 滚到这部剧所在的行 */
    private static View row(RecyclerView list, String name) throws InterruptedException {
        // A linear search by drama name over the adapter's items; with no matching name the index
        // runs past the end and the lookup fails.
        int at = 0;
        while (!name.equals(((DramaBean) ((RecyclerListAdapter) list.getAdapter()).getItems().get(at).data).getName())) at++;
        // A copy of the index that the lambda below can capture, since at changes inside the loop.
        int position = at;
        list.scrollToPosition(position);
        // scrollToPosition only requests a layout, so the row's view appears on a later pass;
        // hence the wait.
        TestBackend.await(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** 看点标签的剧集列表；点封面就地播放解析出的第一集，返回键先关播放器；点标题进详情 */
    @Test
    public void feedPlaysInline() throws Exception {
        String media = TestBackend.start().baseUrl() + "/media/201_1.mp4";
        // Gives the shadow player a 60000 ms duration with no preparation delay for exactly this
        // URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(media), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        r4.ConfigManager.getInstance().refresh();
        TestBackend.await(() -> TabFactory.findTabConfig("f5") != null);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((LinearLayout) activity.findViewById(R.id.tab_bar)).findViewWithTag("f5").performClick();
        FragmentListPlayer fragment = (FragmentListPlayer) activity.getCurrentFragment();
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // Waits until there is more than one item and at least one row laid out before clicking.
        TestBackend.await(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 0);
        ListFloatVideoFragment floatPlayer = (ListFloatVideoFragment) fragment.getChildFragmentManager().findFragmentById(R.id.layout_float_player);

        row(list, "漫长的季节").findViewById(R.id.iv_cover).performClick();
        CoreVideoPlayer player = (CoreVideoPlayer) ((ViewGroup) floatPlayer.getPlayerView()).getChildAt(0);
        // Playback starts asynchronously, so this waits for status 3 before checking the URL and
        // visibility.
        TestBackend.await(() -> player.getCurrentStatus() == 3);
        assertEquals(media, player.getUrl());
        assertEquals(View.VISIBLE, floatPlayer.getPlayerView().getVisibility());

        // 没有分集的剧：停下上一部并提示
        row(list, "流浪地球").findViewById(R.id.iv_cover).performClick();
        TestBackend.await(() -> "该影片暂无播放地址!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(player.isPlaying());
        assertEquals(View.GONE, floatPlayer.getPlayerView().getVisibility());

        row(list, "漫长的季节").findViewById(R.id.iv_cover).performClick();
        TestBackend.await(() -> player.getCurrentStatus() == 3);
        // The first back press closes the open player and reports true; the second finds nothing
        // to close and reports false.
        assertTrue(fragment.onBackPressed());
        assertEquals(View.GONE, floatPlayer.getPlayerView().getVisibility());
        assertFalse(fragment.onBackPressed());

        // Clicks whatever drama sits in the first row, and waits on the float player's current
        // drama instead of a playback status.
        list.getChildAt(0).findViewById(R.id.iv_cover).performClick();
        TestBackend.await(() -> floatPlayer.getCurrentDrama() != null);
        assertEquals(View.VISIBLE, floatPlayer.getPlayerView().getVisibility());
        assertTrue(fragment.onBackPressed());
        assertEquals(View.GONE, floatPlayer.getPlayerView().getVisibility());
        assertFalse(fragment.onBackPressed());

        row(list, "漫长的季节").findViewById(R.id.tv_title).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below can still read it.
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PlayDetailActvity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(fragment.parseData("{\"code\":200,\"data\":{}}").isEmpty());   // 一页没有 list：空列表
    }
}
