/*
 * Entry point for long-press drama actions; show has an empty body.
 */
package com.galvivo.views;

import android.content.Context;

import com.galvivo.request.net.data.DramaBean;

/** 长按影片的操作（不做事） */
public class DramaActionHelper {

    public static void show(Context context, DramaBean drama) {
    }
}
