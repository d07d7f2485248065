/*
 * Lists downloads as one card per drama name, using download entities fetched on a worker thread.
 * The list refreshes when a task changes, a download is created, the fragment resumes or an item
 * is deleted. reloadInBackground stores the entities and sends refreshMessage to handler.
 * handleMessage then asks listHelper to load, and buildCards reads the stored downloadEntities
 * rather than its json argument. Listeners registered in setupViews are removed in onDestroy, so
 * the two calls must stay paired.
 */
package com.galvivo.module.download.aria

import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.task.DownloadTask
import com.dandanaixc.androie.R
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItem
import com.galvivo.adapter.core.CardViewHolder
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.request.net.data.DramaBean
import com.galvivo.request.net.data.DramaVideosBean
import com.galvivo.views.ConfirmDialog
import com.galvivo.views.fragment.PagerListFragment
import com.galvivo.views.widgets.ToastUtils
import o4.RewardManager
import app.tab.CardFactories
import event.CreateDownloadTaskEvent
import utils.JsonParser
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.helper.ScreenLayout
import app.helper.WeakHandler
import java.util.Collections

class FragmentDownloadGroupPager : PagerListFragment(), AriaDownloadHandler.TaskStatusListener, WeakHandler.MessageCallback {
    companion object

    /**
     * Set from pagerTag.obj in setupViews; the cast there requires the tag object to be an Int.
     */
    private var tabType: Int = 0
    /**
     * Written by the worker thread in reloadEntities and read by buildCards; null yields no cards.
     */
    private var downloadEntities: List<DownloadEntity>? = null
    private var adLayout: ViewGroup? = null
    private var nestedScrollView: NestedScrollView? = null
    /**
     * Emptied on each onDestroyView so cached views do not outlive the fragment's view.
     */
    val viewCache = mutableMapOf<Int, View>()

    override fun isLazyLoad(): Boolean {
        return false
    }

    override fun hasHeader(): Boolean {
        return false
    }

    /**
     * Starts at 1 and is reset to 1 by reloadEntities. nextPage increments it, and buildCards
     * decrements it when a build yields no cards, without letting it go below 0.
     */
    private var pageNumber: Int = 1
    private val pageSize: Int = 20
    private val refreshMessage = 1000
    private val emptyMessage = 1001
    private val handler = WeakHandler(this)
    /**
     * Keyed by drama name. indexMap holds the 1-based order in which a name was first seen, and
     * episodeMap holds how many entities share that name; both are rebuilt on every buildCards.
     */
    private val indexMap = HashMap<String, Int>()
    private val episodeMap = HashMap<String, Int>()

    override fun getLayoutId(): Int = R.layout.fragment_download_group_pager

    override fun isRefreshEnabled(): Boolean = false
    override fun getRequestUrl(): String = ""

    /**
     * Rebinds only the row whose entity URL matches the task, and rebuilds the whole list from
     * fresh entities once the task completes.
     */
    override fun onTaskStateChanged(status: AriaDownloadHandler.AriaTaskStatus?, task: DownloadTask?) {
        task?.entity?.let { entity ->
            val position = findPositionByUrl(entity.url)
            if (position >= 0) {
                listHelper.adapter.notifyItemChanged(position)
            }
        }
        if (status == AriaDownloadHandler.AriaTaskStatus.onTaskComplete) reloadInBackground()
    }

    override fun buildCards(json: String?): List<CardItem> {
        val dataList = mutableListOf<CardItem>()
        indexMap.clear()
        episodeMap.clear()
        var tempIndex = 1
        // Example: entities A ep1, A ep2, B ep1 give indexMap A=1, B=2 and episodeMap A=2, B=1, so
        // there are two cards with counts 2 and 1. The first entity seen for a name is the one
        // stored on its card.
        downloadEntities?.forEach { entity ->
            val bean = JsonParser.getInstance().fromJson(entity.str, DramaBean::class.java)
            bean?.let {
                // 每部剧只生成一张卡片
                if ((indexMap[it.name] ?: 0) == 0) {
                    indexMap[it.name] = tempIndex
                    it.tempIndex = tempIndex
                    tempIndex++
                    CardItem(
                        59,
                        entity,
                        it
                    )
                        .apply { setShowGroup(false); this.entity = entity }
                        .also { dataList.add(it) }
                }
                // Counted for every entity, including those that did not create a card.
                episodeMap[it.name] = (episodeMap[it.name] ?: 0) + 1
            }
        }
        // Counts are set after the loop because a card is created before the later episodes of its
        // drama have been counted.
        dataList.forEach { item ->
            (item.extra as? DramaBean)?.let { dramaBean ->
                item.count = episodeMap[dramaBean.name] ?: 0
            }
        }
        // An empty build steps the page back: 1 becomes 0, and 0 would reach -1 and is clamped to
        // 0.
        if (dataList.isEmpty()) if (--pageNumber == -1) pageNumber = 0
        // 同名按集数排序，否则按分组顺序排序
        Collections.sort(dataList) { item1, item2 ->
            val bean1: DramaBean = item1.extra as DramaBean
            val videosBean1: DramaVideosBean = bean1.videos[0]
            val bean2: DramaBean = item2.extra as DramaBean
            val videosBean2: DramaVideosBean = bean2.videos[0]
            val order1 =
                if (bean1.name == bean2.name) videosBean1.episode else bean1.tempIndex
            val order2 =
                if (bean1.name == bean2.name) videosBean2.episode else bean2.tempIndex
            order1 - order2
        }
        return dataList
    }

    override fun setupViews() {
        // 注册 EventBus
        EventBus.getDefault().register(this)

        // 禁用 Change 动画
        (viewHolder.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // 初始化 Ad 布局
        adLayout = contentView.findViewById<ViewGroup>(R.id.search_result_ad_layout)
        // This outer view drives paging. When scrollY equals the content height minus the viewport
        // height, the view is at the bottom, and the next page loads if listHelper reports more.
        nestedScrollView = contentView.findViewById<NestedScrollView>(R.id.nestedScrollView)?.apply {
            // 设置滚动监听器，滚动到底部时加载下一页
            setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
                if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
                    listHelper?.apply {
                        if (hasMore()) {
                            loadPage(currentPage + 1, false)
                        }
                    }
                }
            })
        }

        // 禁用 RecyclerView 的嵌套滚动
        viewHolder.recyclerView.isNestedScrollingEnabled = false

        // 展示广告
        RewardManager.getInstance().showAd(activity, adLayout)

        // 获取类型
        pagerTag?.let {
            tabType = it.obj as Int
        }
        // Paired with removeTaskListener in onDestroy; without it the shared handler would keep
        // calling a destroyed fragment.
        AriaDownloadHandler.getInstance().addTaskListener(this)
    }

    /**
     * Returns the first index whose entity URL equals url, or -1 if none does. It also swaps in
     * the handler's current entity for that URL so the rebound row shows fresh state; a null
     * lookup keeps the old entity.
     */
    fun findPositionByUrl(url:String?): Int {
        listHelper.dataList.forEachIndexed { index, item ->
            val entity = item.entity as DownloadEntity
            if (entity.url == url) {
                AriaDownloadHandler.getInstance().getDownloadEntity(url)?.let {
                    item.entity = it
                }
                return index
            }
        }
        return -1
    }

    override fun getCardFactory(): CardFactory<*, out CardViewHolder<*>> = CardFactories.getInstance()

    override fun getLayoutManager(): RecyclerView.LayoutManager = GridLayoutManager(context, ScreenLayout.getInstance().gridSpan)

    override fun getPageSize(): Int {
        return pageSize
    }

    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            refreshMessage -> {
                listHelper.loadData(null, true)
                // For the tab whose tag object is 1, the parent is told of the change; that parent
                // must be a FragmentDownloadHost or the cast throws.
                if (pagerTag?.obj == 1) {
                    (parentFragment as FragmentDownloadHost).onDataChanged()
                }
            }

            emptyMessage -> listHelper.loadData(null, false)
        }
    }

    override fun onItemAction(action: Int, data: Any?, itemView: AbsCardItemView?) {
        super.onItemAction(action, data, itemView)
        // Action 1 is a delete request. The dialog names the drama from the entity's JSON when
        // present, and otherwise uses the file name.
        if (action == 1) {
            val entity = data as DownloadEntity?
            val hasDrama = !TextUtils.isEmpty(entity?.str)
            val dramaBean =
                if (hasDrama) JsonParser.getInstance().fromJson(entity?.str, DramaBean::class.java) else null
            val name = dramaBean?.name
            val dialog = ConfirmDialog(activity!!)
            dialog.setTitleText("删除提示")
            dialog.setMessage("确认删除“${name ?: entity?.fileName}”?")
            dialog.setListener { ok ->
                if (ok && entity != null) {
                    AriaDownloadHandler.getInstance().deleteTask(entity.id)
                    // The toast and reload run one second after deleteTask; if the fragment has no
                    // view by then, neither happens.
                    view?.postDelayed({
                        ToastUtils.getInstance().showToast("删除成功!")
                        reloadInBackground()
                    }, 1000)
                }
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    @Subscribe
    fun onCreateDownloadTaskEvent(event: CreateDownloadTaskEvent) {
        reloadInBackground()
    }

    override fun nextPage() {
        super.nextPage()
        pageNumber++
    }

    override fun onDestroy() {
        super.onDestroy()
        // 反注册 EventBus
        EventBus.getDefault().unregister(this)
        // 删除绑定
        AriaDownloadHandler.getInstance().removeTaskListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
        // 刷新数据
        reloadInBackground()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun reloadInBackground() {
        // Each call starts a new thread, so overlapping calls each assign downloadEntities and
        // each send a refresh message.
        Thread { reloadEntities() }.start()
    }

    private fun reloadEntities() {
        pageNumber = 1
        downloadEntities = AriaDownloadHandler.getInstance().getDownloadEntities()
        handler.sendEmptyMessage(refreshMessage)
    }
}
