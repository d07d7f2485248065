package com.galvivo.module.shortvideo

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItem
import com.galvivo.base.BaseListFragment
import com.galvivo.base.BaseListHelper
import com.galvivo.card.MovieItemCardImpl
import com.galvivo.views.widgets.AbsStatefulLayout

/**
 * 竖向翻页的短视频列表：每项（类型 0，DramaBean）占满列表的宽高（setViewWidth/Height）；
 * 子类给出布局、请求地址（null 为本地数据）与 parseList
 */
abstract class FragmentPagePlayer : BaseListFragment() {

    abstract fun getLayoutResId(): Int

    abstract fun parseList(str: String?): List<CardItem>

    open fun isPullRefreshEnabled(): Boolean = true

    open fun needsEmptyState(): Boolean = true

    override fun getLayoutId(): Int = getLayoutResId()

    override fun getRequestUrl(): String? = null

    override fun getRequestType(): BaseListHelper.RequestType =
        if (requestUrl == null) BaseListHelper.RequestType.REQUEST_LOCAL else BaseListHelper.RequestType.REQUEST_GET

    override fun parseData(json: String?): List<CardItem> = parseList(json)

    override fun getCardFactory(): CardFactory<*, *> = pageFactory

    override fun enableRefresh(): Boolean = isPullRefreshEnabled()

    override fun initView() {
        if (!needsEmptyState()) {
            listHelper.showState(AbsStatefulLayout.State.CONTENT)
            listHelper.setStateLayout(null)
        }
    }

    companion object {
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

        private val pageFactory = CardFactory<CardItem, MovieItemCardImpl>().apply {
            register(0) { context, _ ->
                MovieItemCardImpl(context).apply { layoutParams = RecyclerView.LayoutParams(viewWidth, viewHeight) }
            }
        }
    }
}
