/*
 * A settings menu that starts hidden and, when an item is chosen, reports its type and value to a
 * PlayerCallback and then hides itself.
 */
package com.galvivo.player;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 播放设置菜单：画面比例、播放模式、倍速、解码方式
 */
public class MenuView extends FrameLayout {
    private PlayerCallback listener;

    public MenuView(Context context) {
        super(context);
        setVisibility(View.GONE);
    }

    public void setMenuListener(PlayerCallback listener) {
        this.listener = listener;
    }

    public void setMenuVisibility(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** 选中一项设置 */
    public void select(int type, Object value) {
        if (listener != null) {
            listener.onSettingChanged(this, type, value);
        }
        // Hides even when no listener is set, so choosing an item always closes the menu.
        setMenuVisibility(false);
    }
}
