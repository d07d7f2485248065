/*
 * Toggles fullscreen by setting or clearing the hide-navigation and fullscreen visibility flags on
 * a view, keeping every other flag as it is; immersive sticky is added and removed only on KitKat
 * and later.
 */
package app.helper;

import android.os.Build;
import android.view.View;

public class SystemUiHelper {
    public static void hideSystemUi(View view) {
        int flags = view.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        view.setSystemUiVisibility(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? flags | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : flags);
    }

    public static void showSystemUi(View view) {
        int flags = view.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags &= ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        view.setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION & ~View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
