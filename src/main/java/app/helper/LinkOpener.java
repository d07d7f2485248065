package app.helper;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.galvivo.module.ActivityWeb;
import com.galvivo.module.integral.IntegralCenterActivity;
import com.galvivo.module.personal.FragmentRecord;
import com.galvivo.user.UserProvider;

/**
 * 站内链接（短形式，issue 12：“我的”页更多功能用到的几条；完整的在首页那一块）
 */
public class LinkOpener {

    public static void routeUri(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Uri uri = Uri.parse(link);
        switch (String.valueOf(uri.getPath())) {
            case "/navigate/web-view":
                ActivityWeb.start(context, uri.getQueryParameter("url"));
                break;
            case "/navigate/video-record":
                FragmentRecord.start(context);
                break;
            case "/navigate/points-center":
                if (UserProvider.getInstance().isLogin()) {
                    IntegralCenterActivity.Companion.launch(context);
                } else {
                    LoginHelper.startLogin(context);
                }
                break;
            default:
                if (link.startsWith("http")) {
                    ActivityWeb.start(context, link);
                }
        }
    }
}
