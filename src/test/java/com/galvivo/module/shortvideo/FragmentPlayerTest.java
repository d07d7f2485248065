/*
 * Robolectric tests for the short-video pager FragmentPlayer, hosted in CommonFragmentActivity
 * through the fragment_class extra, which takes its dramas and start position from the static
 * FragmentPlayer.setDramas, so that call must come before the activity is built. The first test
 * checks the title, the start page, that each page fills the list's height and that back finishes.
 * The second registers two media URLs under the test backend and checks that the float player
 * plays the drama of the page in view and switches after scrolling.
 */
package com.galvivo.module.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.player.CoreVideoPlayer;
import com.galvivo.player.list_video.ListFloatVideoFragment;
import com.galvivo.request.net.data.DramaBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import java.util.ArrayList;

import testutil.TestBackend;
import utils.JsonParser;

@RunWith(RobolectricTestRunner.class)
public class FragmentPlayerTest {

    @Test
    public void showsGivenDramasPageByPageWithTitleAndBack() {
        ArrayList<DramaBean> dramas = new ArrayList<>();
        for (String name : new String[]{"繁花", "狂飙", "漫长的季节"}) {
            // Ids 1 to 3 come from the list size before each add.
            dramas.add(new DramaBean(dramas.size() + 1, name, "", "", "", "", 1, "", "2023", 8.0));
        }
        // Start position 1 makes the second drama the first visible page.
        FragmentPlayer.setDramas(dramas, 1);
        Intent intent = new Intent().putExtra("fragment_class", FragmentPlayer.class.getName()).putExtra("title", "短视频");
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        // Idling the main looper runs posted work such as filling the adapter before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("短视频", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(3, ((RecyclerListAdapter) list.getAdapter()).getItems().size());
        list.measure(0, 0);
        // A manual measure and a 320 by 400 layout give the list a size so the layout manager
        // creates child views.
        list.layout(0, 0, 320, 400);
        // 每项占满列表（setViewWidth/Height），从交入的位置开始
        assertEquals(1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // Each page's height is set to the measured height of stateful_layout.
        assertEquals(activity.findViewById(R.id.stateful_layout).getMeasuredHeight(), list.getChildAt(0).getLayoutParams().height);
        assertEquals("狂飙", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        activity.findViewById(R.id.left_back).performClick();
        assertTrue(activity.isFinishing());
    }

    /** 每页播它那部剧解析出的第一集：先播第一部，翻页后播第二部 */
    @Test
    public void playsEachPagesDrama() throws Exception {
        String base = TestBackend.start().baseUrl();
        ArrayList<DramaBean> dramas = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            // Each drama's only video has a ddyun path that the test expects to resolve to
            // /media/201_1.mp4 or /media/201_2.mp4 under the backend URL.
            dramas.add(JsonParser.getInstance().fromJson("{\"id\":" + i + ",\"name\":\"第" + i + "部\",\"videos\":[{\"source\":\"ddyun\",\"path\":\"ddyun://201/" + i + "\"}]}", DramaBean.class));
            // Registering media info for each URL lets the shadow player prepare it with a
            // 60-second duration.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/media/201_" + i + ".mp4"), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
        // Start position 0 makes the first drama play first.
        FragmentPlayer.setDramas(dramas, 0);
        CommonFragmentActivity activity = Robolectric.buildActivity(CommonFragmentActivity.class,
                new Intent().putExtra("fragment_class", FragmentPlayer.class.getName())).setup().get();
        FragmentPlayer fragment = (FragmentPlayer) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ListFloatVideoFragment floatPlayer = (ListFloatVideoFragment) fragment.getChildFragmentManager().findFragmentById(R.id.layout_float_player);
        // The player is the first child of the float fragment's player view.
        CoreVideoPlayer player = (CoreVideoPlayer) ((ViewGroup) floatPlayer.getPlayerView()).getChildAt(0);
        TestBackend.await(() -> player.getCurrentStatus() == 3);
        // The first wait must end with the first drama's resolved URL loaded.
        assertEquals(base + "/media/201_1.mp4", player.getUrl());

        ((RecyclerView) activity.findViewById(R.id.list)).smoothScrollToPosition(1);
        TestBackend.await(() -> {
            // Each poll idles 100 ms of main-looper time so the smooth scroll can animate and
            // settle and the page change reaches the float player.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return player.getCurrentStatus() == 3 && player.getUrl().endsWith("/media/201_2.mp4");
        });
        // The float player's current drama must equal the second list entry.
        assertEquals(dramas.get(1), floatPlayer.getCurrentDrama());
    }
}
