/*
 * Adds no behaviour to BasePlayerControllerLayout; only its type sets it apart from the portrait
 * controller.
 */
package com.galvivo.module.player.player;

import android.content.Context;

/** 横屏全屏的控制层 */
public class PlayerControllerLayoutForLandscape extends BasePlayerControllerLayout {
    public PlayerControllerLayoutForLandscape(Context context) {
        super(context);
    }
}
