/*
 * Looks up resources in this app's package by name; getDrawable returns null when no drawable has
 * that name, because the lookup then yields id 0.
 */
package app.helper;

import android.graphics.drawable.Drawable;

/**
 * 从应用资源中按名称取值
 */
public class ResourceLoader {

    public int getIdentifier(String name, String type) {
        return AppContext.getResources().getIdentifier(name, type, AppContext.getContext().getPackageName());
    }

    public Drawable getDrawable(String name) {
        int id = getIdentifier(name, "drawable");
        return id == 0 ? null : AppContext.getDrawable(id);
    }
}
