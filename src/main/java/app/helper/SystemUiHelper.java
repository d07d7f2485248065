package app.helper;

import android.os.Build;
import android.view.View;

public class SystemUiHelper {
    public static void hideSystemUi(View view) {
        int flags = view.getSystemUiVisibility() | 2 | 4;
        view.setSystemUiVisibility(Build.VERSION.SDK_INT >= 19 ? flags | 0x1000 : flags);
    }

    public static void showSystemUi(View view) {
        int flags = view.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flags &= -4097;
        }
        view.setSystemUiVisibility(flags & -3 & -5);
    }
}
