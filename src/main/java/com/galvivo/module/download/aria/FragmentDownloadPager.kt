/*
 * Shows Aria download tasks as a card list inside a pager page, optionally narrowed to the
 * episodes of one drama, and keeps the list in step with task progress. Nothing is fetched over
 * the network; each load reads every entity from AriaDownloadHandler in buildCards. setupViews
 * registers for EventBus events and task callbacks, and onDestroyView removes both. A state change
 * either refreshes one row or reloads the list. Edit mode is stored so that cards built later keep
 * it, and a delete tap asks for confirmation before the task is removed.
 */
package com.galvivo.module.download.aria

import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.task.DownloadTask
import com.dandanaixc.androie.R
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItem
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.request.net.data.DramaBean
import com.galvivo.views.ConfirmDialog
import com.galvivo.views.fragment.PagerListFragment
import app.tab.CardFactories
import event.CreateDownloadTaskEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import utils.JsonParser

/**
 * 下载管理的一页：Aria 任务列表（pagerTag.obj 为剧时只列该剧的剧集），随任务进度刷新
 */
class FragmentDownloadPager : PagerListFragment(), AriaDownloadHandler.TaskStatusListener {
    /**
     * Kept in a field because every reload builds fresh CardItems, and buildCards gives each of
     * them this value.
     */
    private var editMode = false

    /**
     * Reads through to the helper's item list on every access.
     */
    val items: MutableList<CardItem>
        get() = listHelper.items

    override fun getLayoutId(): Int = R.layout.fragment_download_pager

    /**
     * The URL is empty because the list is built locally from Aria entities.
     */
    override fun getRequestUrl(): String = ""

    override fun isLazyLoad(): Boolean = false

    override fun isRefreshEnabled(): Boolean = false

    override fun getCardFactory(): CardFactory<*, *> = CardFactories.getInstance()

    override fun buildCards(json: String?): List<CardItem> {
        // When the tab carries a DramaBean, only entities whose stored JSON parses to a drama with
        // the same name are kept. A null parse yields a null name, which matches only if the tab
        // drama's name is also null.
        val drama = pagerTag?.obj as? DramaBean
        return AriaDownloadHandler.getInstance().allEntities
            .filter { drama == null || JsonParser.getInstance().fromJson(it.str, DramaBean::class.java)?.name == drama.name }
            .map { CardItem(60, it).apply { setEditable(editMode) } }
    }

    override fun setupViews() {
        EventBus.getDefault().register(this)
        AriaDownloadHandler.getInstance().addTaskListener(this)
    }

    fun notifyDataChanged() {
        listHelper.adapter.notifyDataSetChanged()
    }

    fun setEditMode(isEditMode: Boolean) {
        editMode = isEditMode
        // Before listHelper exists, only the flag is saved; buildCards applies it on the next
        // load.
        if (listHelper == null) return
        items.forEach { it.setEditable(isEditMode) }
        notifyDataChanged()
    }

    override fun onTaskStateChanged(status: AriaDownloadHandler.AriaTaskStatus?, task: DownloadTask?) {
        when (status) {
            // Waiting and cancelled states change which tasks exist, so the whole list is rebuilt.
            AriaDownloadHandler.AriaTaskStatus.onWait, AriaDownloadHandler.AriaTaskStatus.onTaskCancel -> listHelper.loadData(null, false)
            else -> {
                // Assumes every item holds a DownloadEntity, as buildCards makes them. Example: a
                // progress callback for task id 7 refreshes only the row whose entity id is 7. If
                // no row matches, including when task is null, the list is reloaded instead.
                val index = items.indexOfFirst { (it.data as DownloadEntity).id == task?.entity?.id }
                if (index >= 0) listHelper.adapter.refreshItem(index) else listHelper.loadData(null, false)
            }
        }
    }

    override fun onItemAction(action: Int, data: Any?, itemView: AbsCardItemView?) {
        // Only action 1 on a DownloadEntity opens the delete prompt; other actions are ignored.
        if (action != 1 || data !is DownloadEntity) return
        val dialog = ConfirmDialog(requireActivity())
        dialog.setTitleText("删除提示")
        dialog.setMessage("确认删除“${data.fileName}”?")
        // The dialog closes on either answer, and only a confirm deletes the task by entity id.
        dialog.setListener { ok ->
            if (ok) AriaDownloadHandler.getInstance().deleteTask(data.id)
            dialog.dismiss()
        }
        dialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreateDownloadTaskEvent(event: CreateDownloadTaskEvent) {
        listHelper.loadData(null, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registrations in setupViews, so neither the bus nor the handler keeps
        // calling into a fragment whose views are gone.
        EventBus.getDefault().unregister(this)
        AriaDownloadHandler.getInstance().removeTaskListener(this)
    }
}
