/*
 * Shows pop-up menus and remembers the last one shown. showMenu builds a vertical column of text
 * rows below the host view. show hands the work to a SimplePopMenu with an adapter. Both store the
 * resulting PopupWindow in current, which only this class can set.
 */
package com.galvivo.views.popmenu

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * 弹出菜单：在锚点视图下方列出若干项，点中一项即回调并关闭
 */
class PopMenuManager private constructor() {

    fun interface OnMenuItemClick {
        fun onItemClick(host: View, item: String, position: Int)
    }

    companion object {
        @JvmStatic
        val instance: PopMenuManager by lazy { PopMenuManager() }
    }

    var current: PopupWindow? = null
        private set

    fun showMenu(host: View, items: List<String>, listener: OnMenuItemClick) {
        val context = host.context
        val density = context.resources.displayMetrics.density
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val popup = PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        items.forEachIndexed { position, item ->
            layout.addView(TextView(context).apply {
                text = item
                // Horizontal padding is 12dp and vertical padding is 6dp; at density 2 that is 24
                // and 12 pixels.
                val pad = (12 * density).toInt()
                setPadding(pad, pad / 2, pad, pad / 2)
                setOnClickListener {
                    // Dismisses before the callback, so the listener runs with the menu already
                    // closed.
                    popup.dismiss()
                    listener.onItemClick(host, item, position)
                }
            })
        }
        current = popup
        popup.showAsDropDown(host, 0, 0, Gravity.START)
    }

    /** menu 的布局放 adapter 的各项，在 anchor 下方偏移 (x, y) 弹出 */
    fun <T> show(anchor: View, x: Int, y: Int, gravity: Int, menu: SimplePopMenu<T>, adapter: PopMenuAdapter<T>) {
        current = menu.show(anchor, x, y, gravity, adapter)
    }
}
