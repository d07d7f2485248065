/*
 * Robolectric tests for the search screen against the test backend: each test builds
 * ActivitySearch with an intent that may carry searchKey or from=room and checks results, the
 * empty state, the history panel, pick mode, the web tab and the interstitial dialog. setUp starts
 * the backend and refreshes remote config, waiting until the category list config is present
 * before any activity is built. allList finds the 全部 tab's list among the host fragment's child
 * pagers, and longPress simulates a press held past the long-press timeout. The last test checks
 * HistoryStore directly for ordering, trimming and null handling.
 */
package com.galvivo.module.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dandanaixc.androie.R;
import com.galvivo.module.download.aria.CacheVideoGroupListActivity;
import com.galvivo.request.net.data.ConfigCateList;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.views.widgets.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import r4.ConfigManager;
import store.HistoryStore;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        ConfigManager.getInstance().refresh();
        // Awaiting the config, not just calling refresh, ensures it is loaded before the activity
        // reads it.
        TestBackend.await(() -> ConfigManager.getInstance().getConfig("config.cate.list", ConfigCateList.class, null) != null);
    }

    private ActivitySearch open(Intent intent) {
        // setup runs the activity to resumed; the controller is dropped, so tests that need
        // lifecycle changes build their own.
        ActivityController<ActivitySearch> c = Robolectric.buildActivity(ActivitySearch.class, intent).setup();
        return c.get();
    }

    /** the "全部" tab's result list */
    private RecyclerView allList(ActivitySearch a) {
        // The host owns one FragmentSearchPager per tab as child fragments, matched here by the
        // pager tag's name.
        FragmentSearchHost host = (FragmentSearchHost) a.getSupportFragmentManager().findFragmentById(R.id.fragment_search);
        for (androidx.fragment.app.Fragment f : host.getChildFragmentManager().getFragments())
            if (f instanceof FragmentSearchPager && "全部".equals(((FragmentSearchPager) f).getPagerTag().name))
                return f.getView().findViewById(R.id.recycler_view);
        // Reached only when no child pager is named 全部, so a missing tab fails at once rather than
        // returning null.
        throw new AssertionError("no 全部 tab");
    }

    @Test
    public void typingAWordShowsTheMatchingDramasAndSavesIt() throws Exception {
        ActivitySearch a = open(new Intent());
        TextView edit = a.findViewById(R.id.edit_search);
        View button = a.findViewById(R.id.tv_btn_search);
        assertFalse(button.isEnabled());            // 空的搜索框不能搜
        edit.setText("地球");
        assertTrue(button.isEnabled());
        button.performClick();
        RecyclerView list = allList(a);
        // Waits for at least two results and then asserts exactly two, so a third match fails the
        // test.
        TestBackend.await(() -> list.getAdapter().getItemCount() >= 2);
        assertEquals(2, list.getAdapter().getItemCount());   // 流浪地球、地球脉动
        // A second wait for layout, so the two child views exist before their text is read.
        TestBackend.await(() -> list.getChildCount() == 2);
        CharSequence name = ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText();
        assertTrue(name.toString().contains("地球"));
        // The name is a Spanned carrying exactly one ForegroundColorSpan.
        assertEquals(1, ((android.text.Spanned) name).getSpans(0, name.length(), android.text.style.ForegroundColorSpan.class).length);
        // After searching the history panel is hidden and the word is stored first in history.
        assertEquals(View.GONE, a.findViewById(R.id.layout_history).getVisibility());
        assertEquals("地球", HistoryStore.getHistory().get(0).getKeyword());

        a.findViewById(R.id.iv_download).performClick();   // 下载列表
        assertEquals(CacheVideoGroupListActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWordMatchingNothingShowsTheEmptyStateWithTheWord() throws Exception {
        // searchKey in the intent starts a search on open without typing.
        ActivitySearch a = open(new Intent().putExtra("searchKey", "不存在的片"));
        // The empty view is a sibling of the list, reached through the list's parent.
        TextView empty = ((View) allList(a).getParent()).findViewById(R.id.search_empty_layout);
        TestBackend.await(() -> empty.getVisibility() == View.VISIBLE);
        assertTrue(empty.getText().toString().contains("不存在的片"));
    }

    @Test
    public void tappingAHistoryTagSearchesAgain() throws Exception {
        // History is cleared first so exactly one tag is shown.
        HistoryStore.clear();
        HistoryStore.save("繁花");
        ActivitySearch a = open(new Intent());
        FlowLayout tags = a.findViewById(R.id.flow_layout);
        TestBackend.await(() -> tags.getChildCount() == 1);
        tags.getChildAt(0).performClick();
        // Tapping a tag copies its keyword into the box before searching.
        assertEquals("繁花", ((TextView) a.findViewById(R.id.edit_search)).getText().toString());
        RecyclerView list = allList(a);
        TestBackend.await(() -> list.getAdapter().getItemCount() >= 1 && list.getChildCount() > 0);
    }

    @Test
    public void pickModeReturnsThePickedDrama() throws Exception {
        // from=room puts the screen in pick mode: clicking a result finishes with RESULT_OK and
        // the DramaBean under the data extra.
        ActivitySearch a = open(new Intent().putExtra("from", "room"));
        RecyclerView list = allList(a);
        TestBackend.await(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        assertTrue(Shadows.shadowOf(a).getResultIntent().getSerializableExtra("data") instanceof DramaBean);
    }

    @Test
    public void backLeavesPickMode() throws Exception {
        ActivitySearch a = open(new Intent().putExtra("from", "room"));
        // In pick mode back finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theHistoryPanelShowsRecommendationsAndTheWebTabSearchesTheEntry() throws Exception {
        ActivitySearch a = open(new Intent());
        a.findViewById(R.id.edit_search).requestFocus();
        // Focusing the empty box shows the history panel, which then gets six recommendation
        // children and three hot words from the backend.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_history).getVisibility());
        android.view.ViewGroup recommend = a.findViewById(R.id.layout_content);
        TestBackend.await(() -> recommend.getChildCount() == 6);
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_recommend_card).getVisibility());
        assertEquals(3, ((android.view.ViewGroup) a.findViewById(R.id.flow_view)).getChildCount());   // 热搜词

        ((TextView) a.findViewById(R.id.edit_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_history).getVisibility());   // 空的搜索框不搜
        ((TextView) a.findViewById(R.id.edit_search)).setText("繁花");
        ((TextView) a.findViewById(R.id.edit_search)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        android.webkit.WebView web = a.findViewById(R.id.web_view);
        // The query is URL-encoded as UTF-8 and appended to the backend's /web/search path;
        // start() is called here for its baseUrl.
        assertEquals(TestBackend.start().baseUrl() + "/web/search?q=%E7%B9%81%E8%8A%B1", Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals(null, Shadows.shadowOf(web).getJavascriptInterface("HTMLOUT"));   // 页面调不到本地接口
    }

    @Test
    public void openingShowsTheSearchInterstitialOnce() throws Exception {
        // The controller is kept so the same activity can be paused and resumed.
        ActivityController<ActivitySearch> c = Robolectric.buildActivity(ActivitySearch.class, new Intent()).setup();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null);
        for (int i = 0; i < 3; i++) {   // 每次回到搜索页都要插屏：已在显示就不再加载
            c.pause().resume();
            // Alternating main-looper idles with short real sleeps lets both posted work and
            // time-based waits run before the count is checked.
            for (int j = 0; j < 10; j++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(30);
            }
        }
        // One shown dialog across three pause and resume cycles proves an interstitial already
        // showing is not loaded again.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals("新人专享会员礼包", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.adv_item_title)).getText().toString());
    }

    @Test
    public void aSingleActorShowsAndALongPressOpensNothing() throws Exception {
        ActivitySearch a = open(new Intent().putExtra("searchKey", "灌篮高手"));
        RecyclerView list = allList(a);
        TestBackend.await(() -> list.getChildCount() > 0);
        // The first actor view in the first row shows the single actor's name.
        assertEquals("草尾毅", ((TextView) ((ViewGroup) list.getChildAt(0).findViewById(R.id.ll_actors)).getChildAt(0)).getText().toString());
        longPress(list.getChildAt(0));
        // A long press on a result must start no activity.
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
    }

    /** holds the view past the long-press timeout, then lifts */
    public static void longPress(View v) {
        // Both events share the downTime t, which pairs them as one gesture.
        long t = SystemClock.uptimeMillis();
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Idling past the timeout plus 100 ms runs the view's delayed long-press check before the
        // release.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        v.onTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        // Idles again so handlers posted by the up event run before the caller asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void historyStoreKeepsTheLatestFirstWithoutRepeats() {
        HistoryStore.clear();
        HistoryStore.save("繁花");
        HistoryStore.save("地球");
        HistoryStore.save(" 繁花 ");
        HistoryStore.save(null);
        // Four saves leave two entries: the padded repeat is trimmed and merged with the existing
        // word, and null is ignored.
        assertEquals(2, HistoryStore.getHistory().size());
        // The re-saved word moves to the front, ahead of 地球 which had been saved after it.
        assertEquals("繁花", HistoryStore.getHistory().get(0).getKeyword());
    }
}
