/*
 * Creates a plugin's content provider by reflection and registers it under an authority when run.
 * run looks up the plugin package named by the URI's "pkg" query parameter, instantiates the class
 * named in the provider info, attaches it to that plugin's context, then stores it in one of two
 * registries chosen by kind.
 */
package app.provider;

import android.content.ContentProvider;
import android.content.pm.ProviderInfo;
import android.net.Uri;

public final class ProviderInstaller implements Runnable {
    public final Uri uri;
    public final PluginManager manager;
    public final ProviderInfo providerInfo;
    public final String authority;

    /**
     * Zero selects ProviderRegistry; any other value, such as 1 or -1, selects
     * FallbackProviderRegistry.
     */
    public final int kind;

    public ProviderInstaller(PluginManager manager, Uri uri, ProviderInfo providerInfo, String authority, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.uri = uri;
        this.providerInfo = providerInfo;
        this.authority = authority;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                try {
                    PluginPackage plugin = manager.getPackage(uri.getQueryParameter("pkg"));
                    String providerClass = providerInfo.name;
                    // Needs an accessible no-argument constructor; any failure here, including a
                    // missing class, is caught below so nothing is registered.
                    ContentProvider contentProvider = (ContentProvider) Class.forName(providerClass).newInstance();
                    contentProvider.attachInfo(plugin.context, providerInfo);
                    // An existing entry for the same authority is replaced.
                    ProviderRegistry.providers.put(authority, contentProvider);
                } catch (Exception e) {
                    // Providers that fail to load are skipped.
                }
                break;

            default:
                try {
                    PluginPackage plugin = manager.getPackage(uri.getQueryParameter("pkg"));
                    String providerClass = providerInfo.name;
                    ContentProvider contentProvider = (ContentProvider) Class.forName(providerClass).newInstance();
                    contentProvider.attachInfo(plugin.context, providerInfo);
                    FallbackProviderRegistry.providers.put(authority, contentProvider);
                } catch (Exception e) {
                    // Providers that fail to load are skipped.
                }
                break;
        }


    }
}
