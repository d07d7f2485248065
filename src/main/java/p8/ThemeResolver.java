/*
 * Singleton skin engine that looks up colors, drawables and values in the current skin package by
 * resource name and falls back to the app's own resources. applySkin saves the package directory
 * in private SharedPreferences and init loads it back, so init must run before any lookup or
 * applySkin. It also tracks living activities through lifecycle callbacks, so callers can refresh
 * their views after a skin change.
 */
package p8;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.skin.SkinDrawableHandler;
import app.skin.data.SkinPackage;
import q4.ThemeListener;

/**
 * 皮肤引擎：当前皮肤包（保存在 Prefs，重启后恢复）中按资源名取颜色、图片与取值，
 * 皮肤包没有的资源用应用自带的；换肤后通知各 ThemeListener
 */
public class ThemeResolver implements Application.ActivityLifecycleCallbacks {
    private static final ThemeResolver instance = new ThemeResolver();
    private static final String PREFS = "theme_resolver";
    private static final String KEY_SKIN_DIR = "skin_dir";
    /**
     * Notified on every applySkin until removed.
     */
    private final List<ThemeListener> listeners = new ArrayList<>();
    /**
     * Activities between onActivityCreated and onActivityDestroyed, kept in creation order.
     */
    private final List<Activity> activities = new ArrayList<>();
    private final SkinDrawableHandler handler = new SkinDrawableHandler();
    private Application application;
    private SkinPackage skinPackage;

    public static ThemeResolver getInstance() {
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        // A repeated init starts from empty lists and registers only once, so callbacks are not
        // doubled and no stale activities are kept.
        listeners.clear();
        activities.clear();
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
        String dir = prefs().getString(KEY_SKIN_DIR, null);
        // No saved directory means the default skin; a saved one is loaded from disk again.
        skinPackage = dir == null ? null : SkinPackage.load(new File(dir));
    }

    public void addListener(ThemeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ThemeListener listener) {
        listeners.remove(listener);
    }

    /** 换肤；null 恢复默认皮肤 */
    public void applySkin(SkinPackage skinPackage) {
        this.skinPackage = skinPackage;
        if (skinPackage == null) {
            // Clearing the key makes the next init start on the default skin.
            prefs().edit().remove(KEY_SKIN_DIR).apply();
        } else {
            prefs().edit().putString(KEY_SKIN_DIR, skinPackage.dir).apply();
        }
        // Iterates a copy, so a listener may add or remove listeners during onThemeChanged without
        // a ConcurrentModificationException.
        for (ThemeListener listener : new ArrayList<>(listeners)) {
            listener.onThemeChanged();
        }
    }

    public SkinPackage getSkinPackage() {
        return skinPackage;
    }

    /** 当前存活的 Activity（换肤时刷新它们的视图） */
    public List<Activity> getActivities() {
        // Returns a copy, so callers can iterate while activities are created or destroyed.
        return new ArrayList<>(activities);
    }

    /** 皮肤包中的颜色（名称以 _color 结尾）；没有时返回 -1 */
    public int getColor(Context context, int resId) {
        // Without a skin package the result is -1 directly; otherwise the handler looks the color
        // up by its type/entry name.
        return skinPackage == null ? -1 : handler.getColorValue(skinPackage, resName(resId));
    }

    /** 皮肤包中的图片（_bg_ 为图片文件或颜色，_btn_ 为普通/选中两态）；没有时用应用自带的 */
    public Drawable getDrawable(int resId) {
        Drawable drawable = null;
        if (skinPackage != null) {
            String name = resName(resId);
            // Tries an image from the package first, then a color drawable under the same name,
            // then the app's own resource.
            drawable = handler.getDrawable(application, skinPackage, name);
            if (drawable == null) {
                drawable = handler.getColorDrawable(application, skinPackage, name);
            }
        }
        return drawable != null ? drawable : ContextCompat.getDrawable(application, resId);
    }

    /** 皮肤包中的文字取值（以资源名为键）；没有时返回 null */
    public String getStringValue(int resId) {
        return value("string", resId);
    }

    public boolean getBoolean(int resId) {
        // Only the exact text true counts; a missing value, no skin or any other text gives false.
        return "true".equals(value("bool", resId));
    }

    private String value(String type, int resId) {
        Map<String, String> values = skinPackage == null ? null : skinPackage.values.get(type);
        // Values are grouped by resource type and keyed by entry name alone, unlike the type/entry
        // name resName builds.
        return values == null ? null : values.get(application.getResources().getResourceEntryName(resId));
    }

    private String resName(int resId) {
        // Joins type and entry, so a color resource named title becomes color/title.
        return application.getResources().getResourceTypeName(resId) + "/"
                + application.getResources().getResourceEntryName(resId);
    }

    private SharedPreferences prefs() {
        return application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
