/*
 * Shows a fixed list of dramas handed in through the companion before the page opens, with no
 * network request, paging or pull-to-refresh. setDramas stores the list and start position in
 * static fields. initView then sets the title from the activity intent and wires the back button.
 * It also posts two steps: recording the measured player size and loading page 1, then scrolling
 * to the stored position. parseList ignores its input and builds one card per stored drama.
 */
package com.galvivo.module.shortvideo

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dandanaixc.androie.R
import com.galvivo.adapter.core.CardItem
import com.galvivo.bird.R as BirdR
import com.galvivo.request.net.data.DramaBean
import com.galvivo.views.StatefulLayout

class FragmentPlayer : FragmentPagePlayer() {

    private fun onBackClicked(view: View) {
        activity?.finish()
    }

    private fun initPlayerSize() {
        // Called through view.post, after layout, so the measured sizes are filled in; they are
        // stored before page 1 is requested.
        FragmentPagePlayer.setViewWidth(requireView().findViewById<StatefulLayout>(BirdR.id.stateful_layout).measuredWidth)
        FragmentPagePlayer.setViewHeight(requireView().findViewById<StatefulLayout>(BirdR.id.stateful_layout).measuredHeight)
        listHelper.loadPage(1, true)
    }

    private fun scrollToSavedPosition() {
        view?.findViewById<RecyclerView>(BirdR.id.list)?.scrollToPosition(scrollPosition)
    }

    override fun initView() {
        super.initView()
        val tvTitle = view?.findViewById<TextView>(BirdR.id.tv_title)
        tvTitle?.text = activity?.takeIf { it.intent != null }?.intent?.getStringExtra("title")
        view?.findViewById<LinearLayout>(BirdR.id.left_back)?.apply {
            setOnClickListener { onBackClicked(it) }
        }
        view?.post { initPlayerSize() }
        listHelper.setLoadEnabled(true)
        view?.findViewById<RecyclerView>(BirdR.id.list)?.apply {
            post { scrollToSavedPosition() }
        }
    }

    override fun isPullRefreshEnabled(): Boolean {
        return false
    }

    override fun getRequestUrl(): Nothing? {
        return null
    }

    override fun parseList(str: String?): List<CardItem> {
        val cardItems = ArrayList<CardItem>()
        // With no list handed in, the page gets no cards; null entries in the list still each
        // become a card.
        val beans = dramas ?: return cardItems
        for (i in 0..<beans.size) {
            val cardItem = CardItem(0, beans[i])
            cardItem.selected = false
            cardItems.add(cardItem)
        }
        return cardItems
    }

    public override fun isLoadMoreEnabled(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_player
    }

    override fun needsEmptyState(): Boolean {
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    public override fun loadData() {
    }

    companion object {
        private var scrollPosition = 0
        /**
         * Static, so a later setDramas call replaces the list and position seen by every instance.
         */
        private var dramas: ArrayList<DramaBean?>? = null

        /** 要显示的影片与起始位置（打开本页前交入） */
        @JvmStatic
        fun setDramas(list: ArrayList<DramaBean?>?, position: Int) {
            dramas = list
            scrollPosition = position
        }
    }
}
