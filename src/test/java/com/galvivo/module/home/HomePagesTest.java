package com.galvivo.module.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dandanaixc.androie.R;
import com.galvivo.MainTabActivity;
import com.galvivo.adapter.RecyclerListAdapter;
import com.galvivo.base.BaseListFragment;
import com.galvivo.module.FragmentMoviesCategory;
import com.galvivo.module.feed.FragmentRegularTag;
import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.module.search.ActivitySearch;
import com.galvivo.module.search.SearchTest;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.utils.NetConfig;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.widgets.AbsStatefulLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class HomePagesTest {

    /**
     * commitNow adds the fragment synchronously, so its view exists when this returns.
     */
    private static FragmentActivity show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * A 4000 px tall layout leaves room for every card to be bound; children without a tv_name,
     * such as headers, are skipped.
     */
    private static List<String> names(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /**
     * Reads the adapter's items rather than views, so counts include rows that were never laid
     * out.
     */
    private static List<?> items(BaseListFragment page) {
        return ((RecyclerListAdapter) page.holder.recyclerView.getAdapter()).getItems();
    }

    /**
     * The pager tag is set before the page is shown; mode and type id reach the page through
     * HomePageData.
     */
    private static BaseListFragment page(Class<? extends BaseListFragment> cls, int mode, int typeId) throws Exception {
        BaseListFragment page = cls.newInstance();
        page.setPagerTag(new PagerTag("x", 0, new HomePageData(mode, typeId)));
        return page;
    }

    @Test
    public void categoryPageShowsItsDramasAsCardsAndOpensDetail() throws Exception {
        TestBackend.start();
        BaseListFragment page = page(FragmentMoviesCategory.class, HomePageData.PAGE_TYPE_CATEGORY, 2);
        FragmentActivity activity = show(page);
        RecyclerView rv = page.holder.recyclerView;
        TestBackend.await(() -> items(page).size() > 0);
        // typeId1=2, newest first
        assertEquals(List.of("请回答1988", "繁花", "漫长的季节"), names(rv));

        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView name = rv.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && name.getText().toString().equals("繁花")) {
                // A long press shows the actions only and must start no activity; the click on the
                // next line is what opens the detail.
                SearchTest.longPress((View) name.getParent());   // the actions only
                assertNull(shadowOf(activity).getNextStartedActivity());
                ((View) name.getParent()).performClick();
            }
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayDetailActvity.class.getName(), next.getComponent().getClassName());
        assertEquals("繁花", ((DramaBean) next.getSerializableExtra(PlayDetailActvity.EXTRA_DRAMA)).getName());
    }

    @Test
    public void tagPageFiltersByItsTypeAndZeroMeansAll() throws Exception {
        TestBackend.start();
        // Type 3 returns only its own dramas; type 0 on the next page returns all ten seeded
        // dramas.
        BaseListFragment variety = page(FragmentRegularTag.class, 0, 3);
        show(variety);
        TestBackend.await(() -> items(variety).size() > 0);
        assertEquals(List.of("奔跑吧"), names(variety.holder.recyclerView));

        BaseListFragment all = page(FragmentRegularTag.class, 0, 0);
        show(all);
        TestBackend.await(() -> items(all).size() > 0);
        assertEquals(10, items(all).size());
    }

    @Test
    public void titleIsBoldWhenSelectedAndScalesAndBlendsWhileScrolling() {
        HomeTitleView title = new HomeTitleView(RuntimeEnvironment.getApplication());
        title.setPagerTag(new PagerTag("电影", 1));
        TextView text = title.findViewById(R.id.tv_title);
        assertEquals("电影", text.getText().toString());

        // setSelectColor takes the selected colour first and the normal colour second.
        title.onPageSelected(true, title.getPagerTag());
        assertEquals(Typeface.DEFAULT_BOLD, text.getTypeface());
        title.setSelectColor(0xFFFF0000, 0xFF0000FF);
        // Scale is 1 + 0.25 * offset: offset 1 gives 1.25, offset 0.5 gives 1.125.
        title.onScrolling(1);
        assertEquals(1.25f, text.getScaleX(), 0.001);
        assertEquals(0xFFFF0000, text.getCurrentTextColor());
        title.onScrolling(0.5f);
        assertEquals(1.125f, text.getScaleX(), 0.001);
        // At offset 0.5 the colour lies halfway between red and blue, so each channel is 0xFF *
        // 0.5, which is 0x7F.
        assertEquals(0xFF7F007F, text.getCurrentTextColor());
        title.onScrolling(0);
        title.onPageSelected(false, title.getPagerTag());
        assertEquals(Typeface.DEFAULT, text.getTypeface());
        assertEquals(0xFF0000FF, text.getCurrentTextColor());
    }

    /**
     * The tab strip is the first child of title_view; each of its children holds one tv_title.
     */
    private static List<String> tabs(View root) {
        ViewGroup strip = (ViewGroup) ((ViewGroup) root.findViewById(R.id.title_view)).getChildAt(0);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add(((TextView) strip.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return tabs;
    }

    /**
     * The resumed child fragment is taken as the visible page; returns null while no page is
     * resumed.
     */
    private static BaseListFragment currentPage(Fragment host) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (f.isResumed()) return (BaseListFragment) f;
        }
        return null;
    }

    @Test
    public void homeShowsCategoriesAsTabsAndSwitchingLoadsThatCategory() throws Exception {
        TestBackend.start();
        Fragment host = new FragmentHomeHost();
        FragmentActivity activity = show(host);
        View root = host.getView();
        // The search bar works before the categories have loaded.
        root.findViewById(R.id.search_layout).performClick();   // 搜索栏打开搜索
        assertEquals(ActivitySearch.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestBackend.await(() -> tabs(root).size() > 0);
        // 动漫 is disabled, 直播 has id -1
        assertEquals(List.of("推荐", "电影", "电视剧", "综艺"), tabs(root));
        ViewPager pager = root.findViewById(R.id.view_pager);
        // The first tab, 推荐, is a tag page with type 0, so it lists all ten dramas.
        TestBackend.await(() -> currentPage(host) != null && items(currentPage(host)).size() > 0);
        assertTrue(currentPage(host) instanceof FragmentRegularTag);
        assertEquals(10, items(currentPage(host)).size());
        assertEquals(View.VISIBLE, root.findViewById(R.id.colorful_view).getVisibility());

        ((ViewGroup) ((ViewGroup) root.findViewById(R.id.title_view)).getChildAt(0)).getChildAt(1).performClick();
        TestBackend.await(() -> pager.getCurrentItem() == 1 && currentPage(host) instanceof FragmentMoviesCategory
                && items(currentPage(host)).size() > 0);
        assertEquals(List.of("盗梦空间", "让子弹飞", "流浪地球"), names(currentPage(host).holder.recyclerView));
        assertEquals(View.GONE, root.findViewById(R.id.colorful_view).getVisibility());

        // 划到综艺再回推荐：推荐页的视图已被销毁重建，重新加载
        pager.setCurrentItem(3, false);
        // The 综艺 page holds a single drama.
        TestBackend.await(() -> items(currentPage(host)).size() == 1);
        pager.setCurrentItem(0, false);
        TestBackend.await(() -> currentPage(host) instanceof FragmentRegularTag && items(currentPage(host)).size() == 10);
    }

    @Test
    public void homeShowsErrorWhenBackendIsDownAndRetries() throws Exception {
        BackendServer up = TestBackend.start();
        BackendServer down = BackendServer.start(0);
        down.stop();
        com.galvivo.request.utils.CategoryConfigManager.instance.getCateList().clear(); // 先前的测试（主界面首页）留下的分类缓存

        NetConfig.setBaseUrl(down.baseUrl());
        Fragment host = new FragmentHomeHost();
        show(host);
        StatefulLayout state = host.getView().findViewById(R.id.layout_host_content);
        TestBackend.await(() -> state.getState() == AbsStatefulLayout.State.ERROR);

        NetConfig.setBaseUrl(up.baseUrl());
        state.getStateView().performClick();
        // After the retry the same four tabs appear as when the backend is up.
        TestBackend.await(() -> tabs(host.getView()).size() == 4);
        assertEquals(AbsStatefulLayout.State.CONTENT, state.getState());
    }

    @Test
    public void historyIconLeavesTheMainWindowResumed() throws Exception {
        TestBackend.start();
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The home host is the fragment tagged f0.
        Fragment host = activity.getSupportFragmentManager().findFragmentByTag("f0");
        host.getView().findViewById(R.id.iv_history).performClick();
        assertTrue(host.isResumed());   // 只有系统停下主窗口
    }

    @Test
    public void homeViewRebuiltWhileTheFragmentStays() throws Exception {
        TestBackend.start();
        Fragment host = new FragmentHomeHost();
        FragmentActivity activity = show(host);
        // Detach and attach destroy and rebuild the view while the fragment instance stays; the
        // host must come back resumed.
        activity.getSupportFragmentManager().beginTransaction().detach(host).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(host).commitNow();
        assertTrue(host.isResumed());
    }
}
