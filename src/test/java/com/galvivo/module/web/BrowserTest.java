/*
 * Exercises the in-app browser. Typing a bare host and pressing search loads it with an http
 * prefix, and no HTMLOUT JavaScript interface is registered. Once the second engine is chosen in
 * the engine dialog, plain words become a search URL on that engine. Page-start callbacks on the
 * WebViewClient record history. The favourite button toggles both a FavoriteDao entry and its own
 * selected state. The right-hand button reloads the last started address, and its label changes
 * when the input gains focus.
 */
package com.galvivo.module.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.dandanaixc.androie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import dao.FavoriteDao;
import dao.HistoryDao;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    @Test
    public void addressBarEngineFavouriteAndHistory() throws Exception {
        String base = TestBackend.start().baseUrl();
        ActivityController<ActivityWeb> controller = Robolectric.buildActivity(ActivityWeb.class).setup();
        ActivityWeb activity = controller.get();
        WebView web = activity.findViewById(R.id.web_view);
        EditText input = activity.findViewById(R.id.edit_url);
        input.setText("www.example.com");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("http://www.example.com", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(web).getJavascriptInterface("HTMLOUT"));   // 页面调不到本地接口

        // 换成"必应"，关键词交给它
        activity.findViewById(R.id.layout_serach_name).performClick();
        ViewGroup engines = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ViewGroup) engines.getChildAt(0)).getChildAt(1).performClick();
        input.setText("fanhua");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("https://cn.bing.com/search?q=fanhua", shadowOf(web).getLastLoadedUrl());

        // 网页开始加载：记入历史；收藏按钮加上再取消
        String page = base + "/web/a";
        // Calling the client's onPageStarted directly simulates a navigation without loading
        // anything, which is what triggers the history record.
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        // The most recent history record comes first, so index 0 is the page just started.
        assertEquals(page, HistoryDao.getRecent(100).get(0).getUrl());
        activity.findViewById(R.id.iv_favorite).performClick();
        assertNotNull(FavoriteDao.find(page));
        assertTrue(activity.findViewById(R.id.iv_favorite).isSelected());
        activity.findViewById(R.id.iv_favorite).performClick();
        assertNull(FavoriteDao.find(page));
        assertFalse(activity.findViewById(R.id.iv_favorite).isSelected());
        String upper = base + "/web/A?Q=1";   // 刷新打开的是原样的地址
        shadowOf(web).getWebViewClient().onPageStarted(web, upper, null);
        // 右键的字随输入框焦点换：刷新 / 清除
        assertEquals("刷新", ((android.widget.TextView) activity.findViewById(R.id.tv_right_label)).getText().toString());
        activity.findViewById(R.id.iv_right).performClick();
        // The reload uses the most recent onPageStarted address, not the earlier page that was
        // favourited.
        assertEquals(upper, shadowOf(web).getLastLoadedUrl());
        // Focus on the input changes the right-hand label, with no other action needed.
        input.requestFocus();
        assertEquals("清除", ((android.widget.TextView) activity.findViewById(R.id.tv_right_label)).getText().toString());
        // The activity is destroyed before the history is cleared, so nothing written during
        // teardown is left behind.
        controller.destroy();
        HistoryDao.clear(); // 网页库是进程里的单例：别留给后面的测试
    }
}
