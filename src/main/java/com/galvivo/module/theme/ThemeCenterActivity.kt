/*
 * Lists themes from a paged endpoint in a two-column grid, 30 per page, with pull-to-refresh. The
 * base list activity drives loading, and this class supplies the URL, page size, layout manager
 * and card factory. It turns each JSON response into cards of type 68. Clicking an item with id
 * 1001 redraws the whole list, and the back image finishes the activity.
 */
package com.galvivo.module.theme

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.tab.CardFactories
import com.dandanaixc.androie.R
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItem
import com.galvivo.adapter.core.CardViewHolder
import com.galvivo.base.BaseListActivity
import com.galvivo.request.net.data.ThemeListData
import navigator.ActivityNavigator
import utils.JsonParser

class ThemeCenterActivity : BaseListActivity(), View.OnClickListener {

    companion object {
        /**
         * Opens the screen via ActivityNavigator; no extras are passed, so only a Context is
         * needed.
         */
        fun start(context: Context) {
            val intent = Intent(context, ThemeCenterActivity::class.java)
            ActivityNavigator.startActivity(context, intent)
        }
    }

    private var selectedPosition = -1
    private val mOnScrollListener = object : RecyclerView.OnScrollListener() {}

    override fun getLayoutId(): Int = R.layout.activity_theme_center_list

    override fun initView() {
        findViewById<View>(R.id.image_back)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title)?.setText(R.string.theme_center)
        views.recyclerView.addOnScrollListener(mOnScrollListener)
    }

    override fun parseList(jsonResult: String?): List<CardItem> {
        val items = mutableListOf<CardItem>()
        // A null response, or a response with no list, yields an empty page rather than an error.
        // Otherwise each entry keeps its order, so three themes become three type-68 cards.
        val response = JsonParser.getInstance().fromJson(jsonResult, ThemeListData::class.java)

        if (response?.getList() != null) {
            for (i in 0 until response.getList().size) {
                items.add(CardItem(68, response.getList()[i]))
            }
        }
        return items
    }

    override fun getRequestUrl(): String = "/api/ex/v3/theme/list"

    override fun getPageSize(): Int = 30

    override fun needsEmptyState(): Boolean = false

    override fun getCardFactory(): CardFactory<*, out CardViewHolder<*>> = CardFactories.getInstance()

    override fun isPullRefreshEnabled(): Boolean = true

    override fun getLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(this, 2)

    override fun onItemClick(itemId: Int, key: Any?, cardItemView: AbsCardItemView?) {
        val helper = listHelper
        // Only item id 1001 reacts, and only while the list helper exists; notifyDataSetChanged
        // makes every card rebind.
        if (helper != null && itemId == 1001) {
            val adapter = helper.getAdapter()
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_back -> finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
    }

    override fun onPause() {
        super.onPause()
        views.recyclerView?.removeOnScrollListener(mOnScrollListener)
    }
}
