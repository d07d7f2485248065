/*
 * Base for vertically paged short-video lists built on BaseListFragment. A PagerSnapHelper snaps
 * the RecyclerView one page at a time, and whenever scrolling stops or a layout pass ends, the
 * single ListFloatVideoFragment is attached over the fully visible card and plays its DramaBean.
 * All cards come from one shared CardFactory whose view type 0 builds a MovieItemCardImpl sized by
 * the companion's width and height. Subclasses supply the layout and parseList and may supply a
 * request URL; without one the list loads local data.
 */
package com.galvivo.module.shortvideo

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.dandanaixc.androie.R
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItem
import com.galvivo.base.BaseListFragment
import com.galvivo.base.BaseListHelper
import com.galvivo.card.MovieItemCardImpl
import com.galvivo.player.list_video.ListFloatVideoFragment
import com.galvivo.request.net.data.DramaBean
import com.galvivo.views.widgets.AbsStatefulLayout

/**
 * 竖向翻页的短视频列表：每项（类型 0，DramaBean）占满列表的宽高（setViewWidth/Height）；
 * 停下的那一页由看点同款的浮动播放器（ListFloatVideoFragment，布局中需有 layout_float_player）盖住并播放它的剧；
 * 子类给出布局、请求地址（null 为本地数据）与 parseList
 */
abstract class FragmentPagePlayer : BaseListFragment() {

    /**
     * Null until initFloatPlayer runs, so playCurrentPage does nothing before then.
     */
    private var floatPlayer: ListFloatVideoFragment? = null

    abstract fun getLayoutResId(): Int

    abstract fun parseList(str: String?): List<CardItem>

    open fun isPullRefreshEnabled(): Boolean = true

    open fun needsEmptyState(): Boolean = true

    override fun getLayoutId(): Int = getLayoutResId()

    override fun getRequestUrl(): String? = null

    /**
     * requestUrl is the value of getRequestUrl, null here unless a subclass overrides it.
     */
    override fun getRequestType(): BaseListHelper.RequestType =
        if (requestUrl == null) BaseListHelper.RequestType.REQUEST_LOCAL else BaseListHelper.RequestType.REQUEST_GET

    override fun parseData(json: String?): List<CardItem> = parseList(json)

    override fun getCardFactory(): CardFactory<*, *> = pageFactory

    override fun enableRefresh(): Boolean = isPullRefreshEnabled()

    override fun initView() {
        // Without an empty state the list shows its content at once and the state layout is
        // removed.
        if (!needsEmptyState()) {
            listHelper.showState(AbsStatefulLayout.State.CONTENT)
            listHelper.setStateLayout(null)
        }
    }

    override fun initFloatPlayer() {
        val player = ListFloatVideoFragment()
        floatPlayer = player
        // Needs R.id.layout_float_player in the layout; commit is asynchronous, so the player's
        // view can still be null on the first calls.
        childFragmentManager.beginTransaction().replace(R.id.layout_float_player, player).commit()
        PagerSnapHelper().attachToRecyclerView(holder.recyclerView)
        holder.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                // Idle after a drag or fling means the snap helper has settled on a page.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) playCurrentPage()
            }

            // post defers the lookup until the current layout pass has finished positioning the
            // item views.
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // 布局完成（首次显示、scrollToPosition）
                if (dx == 0 && dy == 0) rv.post { playCurrentPage() }
            }
        })
    }

    /** 停在哪一页就播哪一页的剧 */
    private fun playCurrentPage() {
        val player = floatPlayer ?: return
        val layoutManager = holder.recyclerView.layoutManager as? LinearLayoutManager ?: return
        // Only a fully visible item counts, so mid-scroll positions are ignored; the casts and
        // getOrNull below end the call when no card, item or DramaBean is found.
        val position = layoutManager.findFirstCompletelyVisibleItemPosition()
        val itemView = layoutManager.findViewByPosition(position) as? AbsCardItemView ?: return
        val drama = dataList.getOrNull(position)?.data as? DramaBean ?: return
        // Guards the window before the float player's view has been created by the pending
        // transaction.
        if (player.view == null) return
        // Reattaches on every settle, even for the same drama, so the player follows the card view
        // after rebinding.
        player.attachToItem(itemView)
        // Identity check keeps playback running when the same page settles again, e.g. after a
        // small drag back.
        if (player.currentDrama === drama) return
        player.currentDrama = drama
        player.startPlay(null)
    }

    override fun pausePlayer() {
        floatPlayer?.setActive(false)
    }

    override fun resumePlayer() {
        floatPlayer?.setActive(true)
    }

    companion object {
        /**
         * Shared by every instance and read only when the factory creates a card, so it must be
         * set before cards are created.
         */
        private var viewWidth = ViewGroup.LayoutParams.MATCH_PARENT
        private var viewHeight = ViewGroup.LayoutParams.MATCH_PARENT

        @JvmStatic
        fun setViewWidth(width: Int) {
            viewWidth = width
        }

        @JvmStatic
        fun setViewHeight(height: Int) {
            viewHeight = height
        }

        /**
         * One factory for all instances; only view type 0 is registered.
         */
        private val pageFactory = CardFactory<CardItem, MovieItemCardImpl>().apply {
            register(0) { context, _ ->
                MovieItemCardImpl(context).apply { layoutParams = RecyclerView.LayoutParams(viewWidth, viewHeight) }
            }
        }
    }
}
