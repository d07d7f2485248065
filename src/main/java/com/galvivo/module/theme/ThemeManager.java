/*
 * Singleton that downloads a theme's skin zip with OkHttp, unpacks it under files/skins/<id>,
 * loads it as a SkinPackage and hands it to ThemeResolver. It stores the theme id in the
 * theme_manager preferences. init must receive the Application before any other call, since they
 * all read it. Download and unzip run on OkHttp's callback thread and every outcome is posted to
 * the main looper, so the callback always runs on the main thread. A theme with an empty url skips
 * the download and applies a null package.
 */
package com.galvivo.module.theme;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galvivo.request.net.data.ThemeBean;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.NetConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.skin.data.SkinPackage;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import p8.ThemeResolver;

/**
 * 主题管理：下载主题的皮肤包（zip）解压到 files/skins/主题id，交给 ThemeResolver 换肤，并记住当前主题
 */
public class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();
    private static final String KEY_THEME_ID = "theme_id";
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Application application;

    public static ThemeManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
    }

    /** 当前主题 id，0 为默认皮肤 */
    public int getCurrentThemeId() {
        // Returns 0 when no theme id has ever been stored.
        return application.getSharedPreferences("theme_manager", Context.MODE_PRIVATE).getInt(KEY_THEME_ID, 0);
    }

    public boolean isCurrent(ThemeBean theme) {
        return theme.id == getCurrentThemeId();
    }

    /** 使用主题：没有皮肤包的恢复默认皮肤，否则下载解压后换肤；结果在主线程回调 */
    public void apply(ThemeBean theme, ApiCallback<ThemeBean> callback) {
        if (TextUtils.isEmpty(theme.url)) {
            onApplied(theme, null, callback);
            return;
        }
        // Absolute http or https urls are used as given; anything else is appended to the base
        // url, e.g. "/skins/a.zip" becomes base url + "/skins/a.zip".
        String url = theme.url.startsWith("http") ? theme.url : NetConfig.getBaseUrl() + theme.url;
        // One directory per theme id; existing files are not cleared first, only overwritten by
        // entries of the same name.
        File dir = new File(application.getFilesDir(), "skins/" + theme.id);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                mainHandler.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // try-with-resources closes the response on every path, including thrown
                // exceptions.
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        // A non-2xx status goes through the same catch as network errors, e.g. 404
                        // reaches the callback as "HTTP 404".
                        throw new IOException("HTTP " + r.code());
                    }
                    unzip(new ZipInputStream(r.body().byteStream()), dir);
                    // A null from load is treated as an invalid package, so the stored theme id
                    // stays unchanged.
                    SkinPackage skinPackage = SkinPackage.load(dir);
                    if (skinPackage == null) {
                        throw new IOException("皮肤包无效");
                    }
                    // The theme id is saved only after the package loads, so any failure leaves
                    // the previous theme current.
                    mainHandler.post(() -> onApplied(theme, skinPackage, callback));
                } catch (IOException e) {
                    mainHandler.post(() -> callback.onError(e));
                }
            }
        });
    }

    private void onApplied(ThemeBean theme, SkinPackage skinPackage, ApiCallback<ThemeBean> callback) {
        // apply() writes the preference asynchronously, but getCurrentThemeId sees the new value
        // at once through the same SharedPreferences.
        application.getSharedPreferences("theme_manager", Context.MODE_PRIVATE).edit().putInt(KEY_THEME_ID, theme.id).apply();
        ThemeResolver.getInstance().applySkin(skinPackage);
        callback.onSuccess(theme);
    }

    private static void unzip(ZipInputStream in, File dir) throws IOException {
        try (ZipInputStream zip = in) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                // Skips directory entries and any entry that resolves outside dir; adding the
                // separator keeps a sibling such as skins/12 from passing as inside skins/1.
                if (entry.isDirectory() || !file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                // Also creates dir itself on the first file, since only parents of files are made.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8 KB chunks; read returns -1 at the end of the entry, which ends
                    // the loop.
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
