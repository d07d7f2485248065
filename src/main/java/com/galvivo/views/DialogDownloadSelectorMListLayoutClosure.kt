/*
 * Lists a drama's episodes for the owning DialogDownloadSelector as single-column rows of card
 * type 56. The rows are read locally through EpisodeUtils from the owner's drama and source name,
 * with header, paging and pull-refresh turned off. Every card action is passed on as an item click
 * to the owner's item listener.
 */
package com.galvivo.views

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItem
import com.galvivo.base.BaseListHelper
import com.galvivo.base.BaseListLayout
import com.galvivo.request.net.data.DramaVideosBean
import com.galvivo.request.utils.EpisodeUtils
import app.tab.CardFactories

class DialogDownloadSelectorMListLayoutClosure : BaseListLayout {

    constructor(context: Context?) : super(context) {}

    override fun parseCardItems(url: String?): List<CardItem>? {
        var items: List<CardItem>? = null
        EpisodeUtils.getEpisodeList(
            owner.mDramaBean,
            owner.getSourceName()
        )?.let {
            // Stays null when EpisodeUtils returns no list, so the layout receives null rather
            // than an empty list.
            items = it.map { value ->
                CardItem(
                    56,
                    value
                )
            }.toList()
        }
        return items
    }

    override fun getCardFactory(): CardFactory<*,*> {
        return CardFactories.getInstance()
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun getRequestType(): BaseListHelper.RequestType {
        return BaseListHelper.RequestType.REQUEST_LOCAL
    }

    override fun onCardItemAction(eventType: Int, data: Any?, view: AbsCardItemView?) {
        super.onCardItemAction(eventType, data, view)
        // Every event type is passed on, with data cast to a nullable DramaVideosBean.
        owner.getItemListener()?.onItemClick(owner, data as DramaVideosBean?)
    }

    override fun isHeaderEnabled(): Boolean {
        return false
    }

    override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun isPullRefreshEnabled(): Boolean {
        return false
    }

    override fun initData() {}

    override fun getLayoutId() = 0

    /**
     * Must be assigned before items are parsed or actions arrive, since both read it and lateinit
     * throws until then.
     */
    lateinit var owner: DialogDownloadSelector

    override fun getRequestUrl(): String? {
        return null
    }
}
