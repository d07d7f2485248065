/*
 * Boots the application. In the main process, attachBaseContext fills shared static settings
 * (context, request signing, ads, channel, build flags) before the base class runs. onCreate then
 * sets up crash reporting, themes, the database and the plugin manager, and onPreInit and
 * onPostInit move the heavier setup onto two new threads. Most modules are registered in
 * ServiceLocator by class name and then looked up by interface, and each lookup here is
 * null-checked, so a null result just skips that module's setup. Later steps read AppConfig values
 * such as the channel, so attachBaseContext must finish first.
 */
package com.galvivo.module;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.arialyy.aria.core.Aria;
import com.dandanaixc.androie.R;
import com.getui.gs.ias.core.GsConfig;
import com.getui.gs.sdk.GsManager;
import com.galvivo.MainTabActivity;
import com.galvivo.SplashActivity;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseApplication;
import com.galvivo.download.aria.AriaDownloadHandler;
import com.galvivo.engineer.EngineerSettings;
import com.galvivo.engineer.LogUtil;
import com.galvivo.module.player.HorizontalPlayerActivity;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.player.kernel.PlayerSupportManager;
import com.galvivo.plugin.provider.ICastProvider;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.plugin.provider.IP2pProvider;
import com.galvivo.plugin.provider.IPlayerProvider;
import com.galvivo.request.net.data.PageClearCacheConfig;
import com.galvivo.request.utils.CacheCleaner;
import com.galvivo.request.utils.CryptoUtils;
import com.galvivo.request.utils.FeatureFlags;
import com.galvivo.request.utils.HostUtils;
import com.galvivo.request.utils.NetConfig;
import com.galvivo.request.utils.RequestSigner;
import com.galvivo.user.UserProvider;
import com.igexin.sdk.PushManager;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.vasdolly.helper.ChannelReaderUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import b6.DanmuConfig;

import c4.CastConfig;

import c7.AppLog;

import e6.P2pPorts;

import e7.HashUtils;

import h7.LocalPrefs;

import java.util.List;

import l6.AdManager;

import m5.ResourceHolder;

import n5.NetSettings;

import o4.RewardManager;

import o7.ActivityTracker;
import o7.ContextUtils;
import utils.JsonParser;
import o7.ProcessUtils;
import o7.StatusBarColors;

import p8.ThemeResolver;

import q3.AdTracker;
import q3.AppInitializer;

import r4.ConfigEntry;
import r4.ConfigManager;

import s4.DebugLog;

import app.module.ServiceLocator;
import app.provider.PluginManager;

import app.helper.AdClickListener;
import app.helper.AppConfig;
import app.helper.AppContext;
import app.helper.ResourceLoader;
import app.helper.ScreenLayout;
import app.helper.SdkBootstrap;

/**
 * Also serves as the AppInitializer callback; initOptionalProviders passes this instance to
 * AppInitializer.init and onAdClicked answers ad clicks.
 */
public class MaxApplication extends BaseApplication implements AppInitializer.Callback {

    /**
     * Runs on the thread started in onPostInit, so analytics, P2P setup and lifecycle callback
     * registration all happen off the calling thread.
     */
    private void initBackground() {
        initUmeng();
        initP2pProvider();
        initLifecycleCallback();
        AppContext.setDebug(false);
        SdkBootstrap.start();
    }

    private void initLifecycleCallback() {
        registerActivityLifecycleCallbacks(new t4.LifecycleCallbacks());
    }

    /**
     * Runs on the initServices thread. Dark mode picks the first status bar colour array and light
     * mode the second, then an enter/exit listener is registered with ActivityTracker.
     */
    private void initGlobalConfig() {
        StatusBarColors.apply(ScreenLayout.isDarkMode() ? new int[]{-14013389} : new int[]{-1315861});
        // 监听APP进入与退出
        ActivityTracker.getInstance().register(this, new ActivityTracker.ActivityListener() {
            // Clears caches only when the parsed config is enabled and its version differs from
            // the one stored under clear_cache_version. The version is stored before clearing, so
            // e.g. stored "3" and item "4" stores "4" and clears once; a later item "4" does
            // nothing. Any exception, such as bad JSON or a null parse result, is swallowed and
            // leaves the stored version unchanged. The result is always 0.
            private static Integer clearCacheIfNeeded(ConfigEntry.Item item) {
                try {
                    Log.d("GlobalConfig", "config=" + item.getJson());
                    PageClearCacheConfig config = JsonParser.getInstance().fromJson(item.getJson(), PageClearCacheConfig.class);
                    if (config.isEnabled()) { //  通知页面清空缓存生效
                        String clearVer = LocalPrefs.getInstance().getString("clear_cache_version", "");
                        if (!clearVer.equals(item.getVersion())) { // 同一版本只清除一次
                            LocalPrefs.getInstance().putString("clear_cache_version", item.getVersion());
                            CacheCleaner.instance.clear(config);
                        }
                    }
                } catch (Exception e) {
                }
                return 0;
            }

            @Override
            public void onActivityEnter(Activity activity) {
                AppLog.log("inout", "----------进入APP:" + activity.getClass().getName() + "----------");

                // Splash and landscape player screens return before reward attachment and the
                // cache-clear hook.
                if (activity instanceof SplashActivity) {
                    return;
                }
                if (activity instanceof HorizontalPlayerActivity) {
                    // 播放页不处理
                    return;
                }
                // Only BaseActivity screens are handed to RewardManager.
                if (activity instanceof BaseActivity) {
                    RewardManager.getInstance().attachActivity(activity);
                }
                if (AdManager.getInstance().isEnabled()) {
                    // Added on each qualifying entry while AdManager reports enabled; every item
                    // given to the callback goes to clearCacheIfNeeded.
                    ConfigManager.getInstance().addCallback(item -> clearCacheIfNeeded(item));
                }
            }

            @Override
            public void onActivityExit(Activity activity) {
                AppLog.log("inout", "----------退出APP----------");
            }
        });
    }

    private void initAria() {
        Aria.init(this);
    }

    /**
     * 初始化弹幕
     */
    private void initDanmuProvider() {
        // Registered by class name, then fetched by interface; a null lookup leaves danmu
        // unconfigured.
        ServiceLocator.getInstance().register("com.galvivo.danmu.DanmuManagerProvider");

        IDanmuManagerProvider danmuManagerProvider = (IDanmuManagerProvider) ServiceLocator.getInstance().getService(IDanmuManagerProvider.class);
        if (danmuManagerProvider == null) {
            return;
        }
        DanmuConfig config = new DanmuConfig();
        config.speed = 13;  // 滚动速度
        config.count = 10000; // 最大同屏数
        // 10 * 60 * 1000 = 600000 ms.
        config.duration = 10 * 60 * 1000; // 弹幕自动清理时间10分钟
        danmuManagerProvider.setConfig(config);
    }

    /**
     * 可选模块
     */
    private void initOptionalProviders() {
        // 迅雷
        if (FeatureFlags.thunderEnabled) {
            ServiceLocator.getInstance().register("com.galvivo.thunder.ThunderProvider");
        }

        // 聊天室
        ServiceLocator.getInstance().register("com.galvivo.chat.ChatProvider");

        // 投屏
        if (CastConfig.enabled) {
            ServiceLocator.getInstance().register("com.galvivo.cast.CastProvider");
            ICastProvider castProvider = (ICastProvider) ServiceLocator.getInstance().getService(ICastProvider.class);
            String pkg = AppContext.getContext().getPackageName();
            String hash = HashUtils.hash(pkg);
            byte[] bytes = hash.getBytes();
            // The port comes from the first byte of the package-name hash. A byte of 97 gives 97 %
            // 100 + 9001 = 9098. A byte ranges from -128 to 127 and Java's % keeps the sign, so
            // the port falls in 8902..9100.
            int portNum = bytes[0];
            portNum = portNum % 100 + 9001; // 由包名哈希得到投屏端口
            // The port is computed even when the lookup returned null, but it is only applied to a
            // non-null provider.
            if (castProvider != null) {
                castProvider.setPort(portNum);
            }
        }

        // Called after the optional providers are registered, with this application as the
        // Callback.
        AppInitializer.init(this);
    }

    /**
     * Each preInit precedes its init. The statistics install channel is the fixed string "maxapp",
     * not AppConfig.channel.
     */
    private void initPush() {
        // 初始化个推
        PushManager.getInstance().preInit(this);
        // 初始化个推服务
        PushManager.getInstance().initialize(this);
        // 初始化统计功能
        GsConfig.setInstallChannel("maxapp");
        GsConfig.setDebugEnable(false);
        GsManager.getInstance().preInit(this);
        GsManager.getInstance().init(this);
    }

    private void initP2pProvider() {
        // 远程配置的端口
        List<Short> ports = ConfigManager.getInstance().getList("config.p2p.ports", Short.class, NetConfig.getDefaultPorts());
        // 如果远程配置不为空，则采用远程配置
        if (!ports.isEmpty()) {
            // Ports are taken in order, up to three. A two-element list [a, b] sets the first and
            // second ports and leaves the third as it was; an empty list changes none.
            if (ports.size() > 0) {
                P2pPorts.p2pPortFirst = ports.get(0);
            }
            if (ports.size() > 1) {
                P2pPorts.p2pPortSecond = ports.get(1);
            }
            if (ports.size() > 2) {
                P2pPorts.p2pPortThird = ports.get(2);
            }
        }

        ServiceLocator.getInstance().register("cn.dolit.utils.P2pProvider");
        // The tracker URL is only set on a non-null provider, using NetConfig.defaultTracker as
        // the config fallback.
        IP2pProvider p2pProvider = ((IP2pProvider) ServiceLocator.getInstance().getService(IP2pProvider.class));
        if (p2pProvider != null) {
            String trackerUrl = ConfigManager.getInstance().getString("config.p2p.tracker", NetConfig.defaultTracker);
            p2pProvider.setTrackerUrl(trackerUrl);
        }
    }

    private void initPlayerProvider() {
        ServiceLocator.getInstance().register("com.galvivo.player.PlayerProvider");
        IPlayerProvider playerProvider = ((IPlayerProvider) ServiceLocator.getInstance().getService(IPlayerProvider.class));
        if (playerProvider != null) {
            // Licence info is set before init, so the player is initialised with it.
            playerProvider.setLicenceInfo(CryptoUtils.decrypt("KGrdeA50KIW3ZKGonAGedwCHrUe8IElSgQ5oJlktM0S6b93pig+w3OC7KvrvAspJjyUME5285gTh8xR9HhxezrF76zFNFrfRxb+TwAvIbHM="),
                    CryptoUtils.decrypt("zJ1FKM7DcQM9CnGlBjuM53qRiVgWzrg9BW0S81fwH5ACz8trus8GdDpBt80GqAk2"));
            playerProvider.init(this);
        }
    }

    /**
     * 启动统计
     */
    private void initUmeng() {
        LogUtil.log("MaxApp", "initUmeng switch=" + AppConfig.umengEnabled);
        // umengEnabled is set to true only by attachBaseContext in the main process.
        if (!AppConfig.umengEnabled) {
            return;
        }
        // Only devices above KITKAT (API 19) initialise analytics.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            LogUtil.log("MaxApp", "initUmeng channel=" + AppConfig.channel);
            UMConfigure.setLogEnabled(false);
            // Analytics does not capture uncaught exceptions; CrashReport is initialised
            // separately in onCreate.
            MobclickAgent.setCatchUncaughtExceptions(false);

            String APP_KEY = CryptoUtils.decrypt("C2JL1myVDleQj+ekrStT+fMUTEl8uQztMwCmR91sq5Z=");
            String APP_SECRET = CryptoUtils.decrypt("");
            LogUtil.log("MaxApp", "initUmeng APP_KEY=" + APP_KEY);
            LogUtil.log("MaxApp", "initUmeng APP_SECRET set=" + !TextUtils.isEmpty(APP_SECRET));
            // A null or empty decrypted secret is passed to init as null.
            if (!TextUtils.isEmpty(APP_SECRET)) {
                UMConfigure.init(this, APP_KEY, AppConfig.channel, UMConfigure.DEVICE_TYPE_PHONE, APP_SECRET);
            } else {
                UMConfigure.init(this, APP_KEY, AppConfig.channel, UMConfigure.DEVICE_TYPE_PHONE, null);
            }
        }
    }

    private void initUserToken() {
        // 初始化token
        UserProvider.getInstance().initToken();
    }

    private void initVideoCacheProvider() {
       ServiceLocator.getInstance().register("com.galvivo.videocache.VideoCacheProvider");
    }

    /**
     * Runs on the thread started by onPreInit. The token is set up first, then config and push,
     * then providers in a fixed order: player, danmu, optional modules, video cache.
     */
    private void initServices() {
        LogUtil.setDebug(EngineerSettings.getInstance().debug);
        //  业务线程
        initUserToken();
        initGlobalConfig();
        initPush();

        initPlayerProvider();
        initDanmuProvider();
        initOptionalProviders();

        initVideoCacheProvider();
    }

    @Override
    public boolean encrypt(@Nullable String text) {
        // Delegates to HostUtils.instance; decrypt below does the same.
        return HostUtils.instance.encrypt(text);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // All static setup runs only in the main process and before super.attachBaseContext; other
        // processes go straight to the base call.
        if (ProcessUtils.isMainProcess(context)) {
            AppContext.init(context);
            RequestSigner.instance.configure(
                    "viU16uQzGINWF4ILAAYuPQ==",
                    "g19EhyYjkbnXkS4e3l7Kb1kV0c0uOl1IQWNhDMGon9Md/w6/g7aCOQQwp8xtjW7DGjCjCmCIAi6847XeY+rWUY4+OjmFYRBhRpfUCe7YnwxF9qtd1432k9Arjj161J72q5b9DInpNfM3GnWfHdgrug==",
                    "S7GEBFQvKJVIsJ/XaRS2wztz4jreOd9/sRAXjimqpL8=",
                    "YT7MFs7DrSmwAwmTKbAK47GUyZpcPaaBswKoP9ex7XMCz8trus8GdDpBt80GqAk2",
                    "IZqqsqXdVNmR9N/QzBr3mYxNdgMF8R3xj5y9zlyRPDcUO5k9dxnY3OXSxX1vRvH6mMTeOA7JFlkPA1I+ZlfEzLA5xknBP4AvUs3R4hQ6axvJIUief0sx4TR/3cxHlZdGHUHKX/ISqzuRP97T271Eu10FL6cFzAvxt28Rw5DIZ0si5X3GlPjiI68JwMlSi5f7bs8htWQlzatRhhu7wnclQW5+gMiZmw/ydRaaw5eotXkQdIGiXUY6Y6g60Qapw8Rdq25fIIK4SS6kwJJYk20e83zTLafR9GOAK27EpY74G/Y=",
                    "6FOsDIJoxuN6XN8dvDAUbQ==",
                    "",
                    "AWSS@E",
                    "11GK2w",
                    "e32144",
                    "AAA112",
                    "LO&hil",
                    "U*Yjgt",
                    "UITB)F",
                    "irbsRHRBH8++jG3W9X3GdNtCUs8UluWYScrfWJI7jZL5M4ScfSkkw8vacpZEMsly"
            );
            // ContextUtils reads AppContext.getContext(), so AppContext.init must come first.
            ContextUtils.init(AppContext.getContext());
            NetSettings.setEnabled(false);
            DebugLog.setEnabled(false);
            ResourceHolder.loader = new ResourceLoader();
            AdManager.getInstance().init();
            AdTracker.setListener(new AdClickListener());
            String channel = ChannelReaderUtil.getChannel(context);
            LogUtil.log("MaxApp", "um channel="+channel);
            // A null or empty channel falls back to "10000". The value feeds getChannelName and
            // initUmeng.
            AppConfig.channel = TextUtils.isEmpty(channel) ? "10000" : channel;

            AppConfig.fileProviderAuthority = "com.dandanaixc.androie.fileprovider";
            AppConfig.umengEnabled = true;
            AppConfig.buildCode = 3001L;
            // isReady is set only after every AppConfig field above is assigned.
            AppContext.isReady = true;

            PlayerSupportManager.getInstance().init("3#4#");
        }
        super.attachBaseContext(context);
    }

    @Override
    public String decrypt(@Nullable String ciphertext) {
        return HostUtils.instance.decrypt(ciphertext);
    }

    @Override
    public void onAdClicked(AdvItemModel advItemModel) {
        // 任务
        TaskHelper.getInstance().complete(TaskHelper.TaskType.CLICK_ADV);
    }

    @Override
    protected PendingIntent getNotificationIntent() {
        Intent intent = new Intent(getApplicationContext(), MainTabActivity.class);
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. Request code 0
        // with the same MainTabActivity intent matches the same PendingIntent on every call.
        return PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public String getChannelName() {
        return AppConfig.channel;
    }

    @Override
    public void onPreInit() {
        // super.onPreInit finishes on the calling thread; initServices then runs on a new thread,
        // so its modules may not be ready when this returns.
        super.onPreInit();
        // 放到异步初始化
        new Thread(this::initServices).start();
    }

    @Override
    public void onPostInit(String platformName) {
        // Aria is initialised synchronously. initBackground gets its own thread, not ordered
        // against the onPreInit thread, so either may run first.
        initAria();
        new Thread(this::initBackground).start();
    }

    @Override
    protected boolean onVersionUpdate(int code, VersionInfoResp info) {
        // Shows the update dialog with the application context and returns true for every code.
        BirdUpdateDialog.show(getApplicationContext(), code, info);
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate: crash reporting, theme engine and listener, theme manager,
        // database, then the plugin manager, registered as an instance rather than by class name.
        CrashReport.initCrashReport(getApplicationContext(), getString(R.string.bugly_app_id), false);
        //  初始化皮肤的引擎
        ThemeResolver.getInstance().init(this);
        // 设置主题切换的回调
        ThemeResolver.getInstance().addListener(new q4.ThemeListener());
        com.galvivo.module.theme.ThemeManager.getInstance().init(this);
        // 数据库（下载记录等表）
        FlowManager.init(this);
        // 插件：插件标签页经 IRepluginProvider 询问
        ServiceLocator.getInstance().register(PluginManager.getInstance());
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Shuts the P2P provider down only if one is registered, then releases the Aria download
        // handler.
        IP2pProvider provider = (IP2pProvider) ServiceLocator.getInstance().getService(IP2pProvider.class);
        // 停止内置BT服务
        if (provider != null) {
            provider.shutdown();
        }
        AriaDownloadHandler.getInstance().release();
    }
}
