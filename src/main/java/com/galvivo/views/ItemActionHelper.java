/*
 * Card-side alias: showActions passes its context and drama unchanged to DramaActionHelper.show.
 */
package com.galvivo.views;

import android.content.Context;

import com.galvivo.request.net.data.DramaBean;

/** 长按影片卡片的操作（与 DramaActionHelper 相同） */
public class ItemActionHelper {

    public static void showActions(Context context, DramaBean drama) {
        DramaActionHelper.show(context, drama);
    }
}
