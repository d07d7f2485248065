/*
 * Checks that the main tab bar is built from served config with the default tab checked. Tapping a
 * tab checks it and shows its fragment while the previous one is hidden. Tab buttons and fragments
 * are looked up by their tab id.
 */
package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.dandanaixc.androie.R;
import com.galvivo.module.FragmentListPlayer;
import com.galvivo.module.download.FragmentThunder;
import com.galvivo.views.TabButtonLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.tab.TabFactory;
import testutil.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

    /** 标签栏来自后台配置，默认选中首页；点一个标签显示它的页面 */
    @Test
    public void tabsFromConfigAndSwitching() throws Exception {
        TestBackend.start();
        r4.ConfigManager.getInstance().refresh();
        // The activity is built only after the config defines the default tab and tab f11, so the
        // bar is not built from an empty config.
        TestBackend.await(() -> TabFactory.getDefaultTabId().equals("f0") && TabFactory.findTabConfig("f11") != null);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        LinearLayout bar = activity.findViewById(R.id.tab_bar);
        // The bar holds seven buttons from the served tab config.
        assertEquals(7, bar.getChildCount());
        assertTrue(((TabButtonLayout) bar.findViewWithTag("f0")).isChecked());

        bar.findViewWithTag("f11").performClick();
        assertTrue(((TabButtonLayout) bar.findViewWithTag("f11")).isChecked());
        assertTrue(activity.getCurrentFragment() instanceof FragmentThunder);
        // The old fragment is hidden rather than removed, since it can still be found by its tag.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f0").isHidden());

        bar.findViewWithTag("f5").performClick();
        assertTrue(activity.getCurrentFragment() instanceof FragmentListPlayer);
        assertTrue(activity.getCurrentFragment().isVisible());
    }
}
