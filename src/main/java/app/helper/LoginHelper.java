/*
 * Static entry points for opening a web page and the login screen; the login screen is skipped
 * when the user is already logged in.
 */
package app.helper;

import android.content.Context;

import com.galvivo.module.web.ActivityWeb;
import com.galvivo.module.personal.ActivityLoginV2;
import com.galvivo.user.UserProvider;

public class LoginHelper {
    public static void openWebPage(Context context, String url) {
        ActivityWeb.startWithUrl(context, url);
    }

    public static void startLogin(Context mContext) {
        // Passes an empty source.
        LoginHelper.startLoginIfNeeded(mContext, "");
    }

    public static void startLoginIfNeeded(Context mContext, String source) {
        if (UserProvider.getInstance().isLogin()) {
            return;
        }
        ActivityLoginV2.start(mContext, source);
    }
}
