/*
 * Base for pop-up menu contents: it holds the item list, and subclasses build, bind and handle
 * clicks on each item view for SimplePopMenu.show.
 */
package com.galvivo.views.popmenu

import android.view.View

/**
 * 弹出菜单的各项：建项视图、绑定数据、点中一项
 */
abstract class PopMenuAdapter<T> {

    private var list: List<T>? = null

    val items: List<T>?
        get() = list

    fun setItems(items: List<T>?) {
        list = items
    }

    abstract fun createItemView(): View

    abstract fun bindItem(itemView: View, data: T, position: Int)

    abstract fun onItemClick(view: View, data: T, position: Int)
}
