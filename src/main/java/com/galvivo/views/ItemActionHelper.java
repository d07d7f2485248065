package com.galvivo.views;

import android.app.AlertDialog;
import android.content.Context;

import com.galvivo.module.player.PlayDetailActvity;
import com.galvivo.request.net.data.DramaBean;

/**
 * 长按影片卡片的操作菜单
 */
public class ItemActionHelper {

    public static void showActions(Context context, DramaBean drama) {
        new AlertDialog.Builder(context)
                .setTitle(drama.getName())
                .setItems(new String[]{"查看详情"}, (dialog, which) -> PlayDetailActvity.start(context, drama))
                .show();
    }
}
