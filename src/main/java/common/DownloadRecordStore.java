/*
 * Clears the download_records preferences with a blocking commit and then runs the callback on the
 * calling thread, so the callback runs only after the clear is written.
 */
package common;

import android.content.Context;

import app.helper.AppContext;

/** 下载记录（SharedPreferences "download_records"） */
public class DownloadRecordStore {
    private static final String NAME = "download_records";

    /** 清空全部下载记录，完成后（在当前线程）调 callback */
    public static void clear(Runnable callback) {
        AppContext.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().commit();
        if (callback != null) callback.run();
    }
}
