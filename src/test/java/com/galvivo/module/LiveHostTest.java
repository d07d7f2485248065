/*
 * Checks the live host fragment, opened in CommonFragmentActivity through its fragment_class
 * extra. Once the live channel entry of the remote config has loaded, the pager holds a recommend
 * page plus one page per channel, and clicking a title moves the pager to that page. The second
 * test replaces the config manager's private entry by reflection so the carousel card starts with
 * no banners, then refreshes config and calls onRefresh to make the card show.
 */
package com.galvivo.module;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dandanaixc.androie.R;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.card.LiveViewPagerCardImpl;
import com.galvivo.request.net.data.BannerData;
import com.galvivo.request.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import r4.ConfigManager;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class LiveHostTest {

    /** 直播：“推荐”页加远程配置里每个频道一页，点标题切到该频道 */
    @Test
    public void channelPagesFromConfig() throws Exception {
        TestBackend.start();
        ConfigManager.getInstance().refresh();
        // The activity is built only after the channel string has loaded, because the pages are
        // created from it.
        TestBackend.await(() -> ConfigManager.getInstance().getString(Constants.LIVE_CHANNEL, null) != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFragmentActivity.class);
        intent.putExtra("fragment_class", FragmentLiveHost.class.getName());
        Activity activity = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();

        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Three pages: the recommend page plus the channels in the backend's config, with the
        // third titled as checked below.
        assertEquals(3, pager.getAdapter().getCount());
        // The title view's first child holds one title per page, in pager order, so child index 2
        // matches page 2.
        ViewGroup titles = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.title_view)).getChildAt(0);
        assertEquals("推荐", ((TextView) titles.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        ViewGroup home = activity.findViewById(R.id.layout_cards);
        ViewGroup topics = home.findViewById(R.id.layout_content);
        assertEquals(1, topics.getChildCount());
        assertEquals("热门直播", ((TextView) topics.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.carouse_view)).getChildCount());
        titles.getChildAt(2).performClick();
        // The page switch is not checked at once; the test waits for the current item to become 2.
        TestBackend.await(() -> pager.getCurrentItem() == 2);
        assertEquals("卫视", ((TextView) titles.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
    }

    /** 轮播卡：启动时还没有横幅就隐藏，横幅到了刷新即显示 */
    @Test
    public void bannerCardShowsOnceBannersArrive() throws Exception {
        TestBackend.start();
        // ConfigManager is a single shared instance, so its private entry is swapped for an empty
        // ConfigEntry to start this test from an empty config.
        java.lang.reflect.Field entry = ConfigManager.class.getDeclaredField("entry");
        entry.setAccessible(true);
        entry.set(ConfigManager.getInstance(), new r4.ConfigEntry());
        LiveViewPagerCardImpl card = new LiveViewPagerCardImpl(RuntimeEnvironment.getApplication());
        assertEquals(View.GONE, card.getVisibility());
        ConfigManager.getInstance().refresh();
        TestBackend.await(() -> BannerData.getInstance() != null);
        // Visibility is checked again only after this explicit onRefresh.
        card.onRefresh();
        assertEquals(View.VISIBLE, card.getVisibility());
    }
}
