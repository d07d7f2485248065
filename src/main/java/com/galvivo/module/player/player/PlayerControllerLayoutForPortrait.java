/*
 * Adds no behaviour to BasePlayerControllerLayout; only its type sets it apart from the landscape
 * controller.
 */
package com.galvivo.module.player.player;

import android.content.Context;

/** 竖屏全屏的控制层 */
public class PlayerControllerLayoutForPortrait extends BasePlayerControllerLayout {
    public PlayerControllerLayoutForPortrait(Context context) {
        super(context);
    }
}
