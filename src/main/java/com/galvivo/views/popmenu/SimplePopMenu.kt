/*
 * Inflates a subclass's layout, fills its layout_menu container with views the adapter builds, and
 * shows it as a drop-down. The context falls back to the anchor's context when null. A null item
 * list shows the layout with no items.
 */
package com.galvivo.views.popmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.dandanaixc.androie.R

/**
 * 弹出菜单：getLayoutId() 的布局里 layout_menu 放各项，项视图由 PopMenuAdapter 建与绑定，点中一项即关闭并回调
 */
abstract class SimplePopMenu<T>(private val context: Context?) {

    abstract fun getLayoutId(): Int

    fun show(anchor: View, x: Int, y: Int, gravity: Int, adapter: PopMenuAdapter<T>): PopupWindow {
        val root = LayoutInflater.from(context ?: anchor.context).inflate(getLayoutId(), null)
        // The layout must contain a ViewGroup with id layout_menu, or adding the first item fails
        // on a null container.
        val menu = root.findViewById<ViewGroup>(R.id.layout_menu)
        val popup = PopupWindow(root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        adapter.items?.forEachIndexed { position, data ->
            val itemView = adapter.createItemView()
            adapter.bindItem(itemView, data, position)
            itemView.setOnClickListener {
                // Dismisses first, then passes the clicked view, its data and its position to the
                // adapter.
                popup.dismiss()
                adapter.onItemClick(itemView, data, position)
            }
            menu.addView(itemView)
        }
        popup.showAsDropDown(anchor, x, y, gravity)
        return popup
    }
}
