/*
 * Receives the full list of parsed items once a batch parse finishes.
 */
package app.helper;

import app.model.DownloadItem;

import java.util.ArrayList;

/** 批量解析完成的回调 */
public interface ParseListCallback {
    void onResult(ArrayList<DownloadItem> items);
}
