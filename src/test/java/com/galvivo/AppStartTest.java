/*
 * Follows app start-up as Robolectric runs it. The manifest application is created, AppContext is
 * ready and the plugin provider is registered in the ServiceLocator. The splash screen then
 * forwards a deep link to the main tab screen and finishes. Finally the main tab screen is built
 * from that forwarded intent.
 */
package com.galvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.galvivo.module.MaxApplication;
import com.galvivo.plugin.provider.IRepluginProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.helper.AppConfig;
import app.helper.AppContext;
import app.module.ServiceLocator;
import app.provider.PluginManager;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationThenSplashThenMainTab() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MaxApplication);
        // AppContext must already be ready and hold this same application when the test body
        // starts.
        assertTrue(AppContext.isReady);
        assertSame(RuntimeEnvironment.getApplication(), AppContext.getApplication());
        assertEquals("10000", AppConfig.channel);

        // 插件标签页询问的 IRepluginProvider
        assertSame(PluginManager.getInstance(), ServiceLocator.getInstance().getService(IRepluginProvider.class));

        // A view intent whose link carries a movie id, to check that the splash hands the link on
        // unchanged.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("app://x/open?movieId=9"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(link.getData(), next.getData());   // 链接交给主界面
        assertTrue(splash.isFinishing());

        // The main screen is started with the exact intent the splash produced.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        assertNotNull(main.tabContainer);
    }
}
