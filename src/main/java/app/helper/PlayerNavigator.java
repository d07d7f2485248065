package app.helper;

import android.content.Context;
import android.content.Intent;

/**
 * 播放/下载页的入口（短形式，issue 12：“我的”页只用 openDownloadList；完整的在下载那一块）
 */
public class PlayerNavigator {

    /** 离线缓存：下载分组列表（CacheVideoGroupListActivity，下载那一块的界面） */
    public static void openDownloadList(Context context) {
        context.startActivity(new Intent().setClassName(context, "com.galvivo.module.download.aria.CacheVideoGroupListActivity"));
    }
}
