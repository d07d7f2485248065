/*
 * Turns skin resource names into colors and drawables from an unpacked skin package. Each public
 * method strips the name's type, as reported by getResType, to get a key, asks that type's
 * resolver for the key's value, and then either parses the value as a color or joins it to the
 * package's res folder as an image path for DrawableFactory. Text inside the key decides the kind
 * of result, and unmatched keys give -1 or null.
 */
package app.skin;

import app.drawable.DrawableFactory;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;

import app.skin.data.SkinPackage;
import app.skin.handler.BaseSkinHandler;
import app.skin.resolver.SkinResolver;

public class SkinDrawableHandler extends BaseSkinHandler {

    private String buildResPath(SkinPackage skinPackage, String resName) {
        // A null value from the resolver becomes the literal text null in the path.
        return skinPackage.dir + "/res/" + resName;
    }

    public int getColorValue(SkinPackage skinPackage, String resName) {
        int colorValue = -1;
        try {
            Log.e("SkinDrawableHandler", "getColorDrawable with resName: " + resName);

            String type = getResType(resName);
            // String.replace removes every occurrence of the type text, not only a prefix.
            String resReallyName = resName.replace(type, "");

            SkinResolver skinResolver = getResolver(skinPackage, type);

            // description color
            if (resReallyName.endsWith("_color")) {
                // Only keys ending in _color are resolved; any other key, a missing resolver, or
                // an unparsable string leaves the -1 result, since every exception is swallowed.
                String colorStr = skinResolver.getValue(resReallyName);
                Log.e("SkinDrawableHandler", "getColorDrawable colorStr: " + colorStr);
                colorValue = Color.parseColor(colorStr);
            }
        } catch (Exception e){
        }
        return colorValue;
     }

    public Drawable getColorDrawable(Context context, SkinPackage skinPackage, String resName) {
        Log.e("SkinDrawableHandler", "getColorDrawable with resName: " + resName);

        String type = getResType(resName);
        String resReallyName = resName.replace(type, "");

        SkinResolver skinResolver = getResolver(skinPackage, type);
        if (skinResolver == null) {
            return null;
        }

        // bg color
        if (resReallyName.contains("_bg_")) {
            // Only keys containing _bg_ are handled here, their value going to
            // DrawableFactory.colorDrawable as a color string; others give null.
            String colorStr = skinResolver.getValue(resReallyName);
            Log.e("SkinDrawableHandler", "getColorDrawable colorStr: " + colorStr);
            return DrawableFactory.colorDrawable(colorStr, 0);
        }
        return null;
    }

    public Drawable getDrawable(Context context, SkinPackage skinPackage, String resName) {
        Log.e("SkinDrawableHandler", "getDrawable with resName: " + resName);

        String type = getResType(resName);
        String resReallyName = resName.replace(type, "");

        SkinResolver skinResolver = getResolver(skinPackage, type);
        if (skinResolver == null) {
            return null;
        }

        // normal drawable
        if (resReallyName.contains("_bg_")) {
            // _bg_ is tested before _btn_, so a key containing both is loaded as a plain file.
            Log.e("SkinDrawableHandler", "getDrawable resReallyName: " + resReallyName);
            String drawableFileName = skinResolver.getValue(resReallyName);
            String drawableFilePath = buildResPath(skinPackage, drawableFileName);
            Log.e("SkinDrawableHandler", "getDrawable drawableFilePath: " + drawableFilePath);

            return DrawableFactory.fileDrawable(drawableFilePath);
        }
        // btn drawable, show selector/normal
        else if (resReallyName.contains("_btn_")) {
            // Both variants come from one key: home_btn_play becomes home_normal_btn_play and
            // home_select_btn_play, with every _btn_ occurrence replaced.
            String resNormalReallyName = resReallyName.replace("_btn_", "_normal_btn_");
            String resSelectorReallyName = resReallyName.replace("_btn_", "_select_btn_");

            String normalDrawableFileName = skinResolver.getValue(resNormalReallyName);
            String selectorDrawableFileName = skinResolver.getValue(resSelectorReallyName);
            String normalDrawableFilePath = buildResPath(skinPackage, normalDrawableFileName);
            String selectedDrawableFilePath = buildResPath(skinPackage, selectorDrawableFileName);
            Log.e("SkinDrawableHandler", "getDrawable normalDrawableFilePath: " + normalDrawableFilePath);
            Log.e("SkinDrawableHandler", "getDrawable selectedDrawableFilePath: " + selectedDrawableFilePath);

            File normalFile = new File(normalDrawableFilePath);
            File selectedFile = new File(selectedDrawableFilePath);

            // Both files present yield a selector of the normal and selected images; one present
            // yields that image alone; neither falls back to the file named by the unmodified key.
            if (normalFile.exists() && selectedFile.exists()) {
                return DrawableFactory.selectorDrawable(normalDrawableFilePath,
                                                  selectedDrawableFilePath);
            } else if (normalFile.exists()) {
                return DrawableFactory.fileDrawable(normalDrawableFilePath);
            } else if (selectedFile.exists()) {
                return DrawableFactory.fileDrawable(selectedDrawableFilePath);
            } else {
                // default drawable
                String drawableFilePath = buildResPath(skinPackage, skinResolver.getValue(resReallyName));
                return DrawableFactory.fileDrawable(drawableFilePath);
            }
        }
        return null;
    }
}
