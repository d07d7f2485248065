/*
 * Tests ProviderInstaller. It reads a plugin package from the pkg query of a URI, creates the
 * provider class named in a ProviderInfo, and files it under a given authority. Kind 0 goes to
 * ProviderRegistry and kind 1 to FallbackProviderRegistry. A package PluginManager does not know
 * leaves ProviderRegistry without that authority.
 */
package app.provider;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderInstallerTest {

    /**
     * Minimal provider whose operations are all stubs; only its class and its context matter to
     * the assertions.
     */
    public static class PluginProvider extends android.content.ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void kindZeroGoesToTheRegistryOtherKindsToTheFallbackAndUnknownPluginsAreSkipped() {
        PluginManager.getInstance().addPackage("demo.plugin", RuntimeEnvironment.getApplication());
        assertTrue(PluginManager.getInstance().isPluginInstalled("demo.plugin"));
        ProviderInfo info = new ProviderInfo();
        info.name = PluginProvider.class.getName();
        info.authority = "demo.a";
        Uri uri = Uri.parse("content://host/install?pkg=demo.plugin");

        // The fourth argument, not info.authority, is the registry key: the second call files the
        // same class under "demo.b" although info.authority is "demo.a".
        new ProviderInstaller(PluginManager.getInstance(), uri, info, "demo.a", 0).run();
        new ProviderInstaller(PluginManager.getInstance(), uri, info, "demo.b", 1).run();
        new ProviderInstaller(PluginManager.getInstance(), Uri.parse("content://host/install?pkg=none"), info, "demo.c", 0).run();

        assertTrue(ProviderRegistry.providers.get("demo.a") instanceof PluginProvider);
        assertFalse(ProviderRegistry.providers.containsKey("demo.b"));
        assertTrue(FallbackProviderRegistry.providers.get("demo.b") instanceof PluginProvider);
        assertFalse(ProviderRegistry.providers.containsKey("demo.c"));
        // The provider created for demo.a has as its context the application registered for
        // demo.plugin above.
        assertSame(RuntimeEnvironment.getApplication(), ProviderRegistry.providers.get("demo.a").getContext());
    }
}
