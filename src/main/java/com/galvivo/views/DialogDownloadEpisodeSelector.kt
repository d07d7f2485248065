/*
 * Bottom-sheet dialog that shows one drama's episodes from a chosen video source in a four-column
 * grid, lets the user check episodes, and queues them as download tasks. Episode data is gathered
 * on a plain background thread, which marks already-downloaded episodes and picks the source's
 * video list, then sends message 1001 so the handler refreshes the list on its own thread.
 * Submitting collects the checked items and may require a rewarded ad first. It then resolves URLs
 * through VideoParser, adds each one to AriaDownloadHandler while sending progress messages 1000,
 * and finally opens the download list.
 */
package com.galvivo.views

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Message
import android.text.TextUtils
import android.util.Pair
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.dandanaixc.androie.R
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItem
import com.galvivo.base.BaseListDialog
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.module.FragmentTaskCenter
import com.galvivo.request.net.data.DramaBean
import com.galvivo.request.net.data.DramaVideosBean
import com.galvivo.request.utils.EpisodeUtils
import com.galvivo.views.popmenu.PopMenuAdapter
import com.galvivo.views.popmenu.PopMenuManager
import com.galvivo.views.widgets.TextDrawableView
import com.galvivo.views.widgets.ToastUtils
import com.huijin.ads.enity.AdsResourceEnum

import l6.AdManager
import listener.AdListener
import executor.BackgroundExecutor2
import app.helper.PlayerNavigator
import app.helper.VideoParser
import app.helper.WeakHandler
import utils.JsonParser
import o4.RewardManager
import app.tab.CardFactories
import app.model.DownloadItem

class DialogDownloadEpisodeSelector(context: Context) :
    BaseListDialog(context, R.style.BottomStyle), View.OnClickListener, WeakHandler.MessageCallback {

    companion object {
        @JvmStatic
        fun showDialog(context: Context?, drama: DramaBean?, sourceData: DramaVideosBean?) {
            context?.let {
                if (it is Activity) {
                    RewardManager.getInstance().prepare(it)
                }
                val selector = DialogDownloadEpisodeSelector(it)
                // Drama and source are set before show(), since the loading and header code in
                // initView read drama and sourceName.
                selector.setDramaAndSource(drama, sourceData)
                selector.show()
            }
        }
    }

    private var gridLayoutManager: GridLayoutManager? = null
    private var drama: DramaBean? = null
    private var videoList: List<DramaVideosBean>? = null
    private var sourceName: String = ""
    /**
     * Filled only on the first background load, and used as the entries of the source pop-up menu.
     */
    private val sourceNames = ArrayList<String>()
    private var handler: WeakHandler? = null
    private var progressMsg: TextView? = null
    /**
     * Tracks which label and icon the sort control shows; each toggle reverses the current items
     * in place.
     */
    private var ascending = true
    /**
     * Lets markDownloaded scan the download tasks at most once per dialog instance, even when the
     * source changes.
     */
    private var downloadMarked = false

    override fun initView() {
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        handler = WeakHandler(this)
        progressMsg = findViewById(R.id.tv_progress_msg)
        findViewById<View>(R.id.layout_root_content).setOnClickListener(this)
        findViewById<View>(R.id.btn_sort).setOnClickListener(this)
        findViewById<View>(R.id.iv_sort).setOnClickListener(this)
        findViewById<View>(R.id.iv_close).setOnClickListener(this)
        findViewById<View>(R.id.btn_submit).setOnClickListener(this)
        findViewById<View>(R.id.tv_btn_all).setOnClickListener(this)
        findViewById<View>(R.id.tv_source).setOnClickListener(this)
        // Starts the background load before the header is drawn; the list is filled later, when
        // message 1001 arrives.
        loadDramaSources()
        updateHeader()
        // Clearing the select-all state first makes toggleSelectAll uncheck every selectable item
        // and put the label and submit button in their empty state.
        findViewById<TextView>(R.id.tv_btn_all).isSelected = false
        toggleSelectAll()
        updateButtonState()
        // Removing the ad listener on dismissal keeps reward callbacks from reaching this dialog
        // after it has closed.
        setOnDismissListener { clearRewardCallback(it) }
    }

    private fun clearRewardCallback(dialog: DialogInterface?) {
        AdManager.getInstance().setListener(null)
    }

    override fun onItemAction(eventType: Int, data: Any?, view: AbsCardItemView?) {
        super.onItemAction(eventType, data, view)
        // Only event type 1 triggers a recount of checked items for the submit button.
        if (eventType == 1) {
            updateButtonState()
        }
    }

    override fun parseData(url: String?): List<CardItem>? {
        val items = ArrayList<CardItem>()
        // The url is not used; while no video list exists, an empty list is returned.
        val videos = videoList ?: return items
        for (video in videos) {
            val item = CardItem(55, video, drama)
            items.add(item)
            // Already-downloaded episodes are made unselectable, so select-all skips them.
            item.isSelectable = !video.isHasDownload
        }
        return items
    }

    override fun getCardFactory(): CardFactory<*, *> {
        return CardFactories.getInstance()
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Created once and reused, so repeated calls return the same four-column grid.
        if (gridLayoutManager == null) {
            gridLayoutManager = GridLayoutManager(context, 4)
        }
        return gridLayoutManager!!
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when (id) {
            R.id.btn_sort, R.id.iv_sort -> {
                // The control stays disabled while the list is reversed, so a repeated tap cannot
                // flip the order mid-update.
                v!!.isEnabled = false
                ascending = !ascending
                findViewById<TextView>(R.id.btn_sort)?.text = if (!ascending) "降序" else "升序"
                findViewById<ImageView>(R.id.iv_sort)?.setImageResource(
                    if (!ascending) R.drawable.ic_episode_desc else R.drawable.ic_episode_asc
                )
                val items = mListHelper.items
                // The current items are reversed in whatever order they are in, so ascending only
                // reflects how many times the control was toggled.
                items.reverse()
                mListHelper.adapter.notifyDataSetChanged()
                v.isEnabled = true
            }

            R.id.iv_close, R.id.layout_root_content -> dismiss()
            R.id.btn_submit -> {
                if (findViewById<Button>(R.id.btn_submit).isSelected) {
                    FragmentTaskCenter.start(context)
                } else {
                    downloadSelected()
                }
            }

            R.id.tv_btn_all -> {
                // The select-all state is flipped first so that toggleSelectAll applies the new
                // value to every selectable item.
                findViewById<TextView>(R.id.tv_btn_all).isSelected = !findViewById<TextView>(R.id.tv_btn_all).isSelected
                toggleSelectAll()
            }

            R.id.tv_source -> {
                // The vertical offset is the screen density truncated to an integer, times 8
                // pixels; for example, a density of 2.75 gives 2 × 8 = 16 px below the anchor.
                PopMenuManager.instance.show(
                    v!!, 0, context.resources.displayMetrics.density.toInt() * 8, Gravity.BOTTOM,
                    DownloadSourceMenu(context), object : PopMenuAdapter<String>() {
                        override fun createItemView(): View {
                            return LayoutInflater.from(context)
                                .inflate(R.layout.download_episode_menu_selector_layout_item, null)
                        }

                        override fun bindItem(itemView: View, data: String, position: Int) {
                            itemView.findViewById<TextView>(R.id.tv_name).text = data

                            // The divider is hidden under the last entry
                            itemView.findViewById<View>(R.id.view_line).visibility =
                                if (position == (items?.size ?: 1) - 1) {
                                    // When items is null, the size falls back to 1, so position 0
                                    // counts as the last entry.
                                    View.GONE
                                } else {
                                    View.VISIBLE
                                }
                        }

                        override fun onItemClick(view: View, data: String, position: Int) {
                            // Picking a source only changes sourceName; the reload leaves
                            // sourceNames as it is, because it is no longer empty, and selects
                            // that source's video list.
                            sourceName = data
                            loadDramaSources()
                            updateHeader()
                        }
                    }.apply {
                        setItems(sourceNames)
                    })
            }
        }
    }

    private fun updateHeader() {
        // The sort label and icon are redrawn from ascending so they match the list after a
        // reload.
        if (findViewById<TextView?>(R.id.btn_sort) != null) {
            findViewById<TextView>(R.id.btn_sort).text = if (!ascending) "降序" else "升序"
        }
        if (findViewById<ImageView>(R.id.iv_sort) != null) {
            findViewById<ImageView>(R.id.iv_sort).setImageResource(
                if (!ascending) R.drawable.ic_episode_desc else R.drawable.ic_episode_asc
            )
        }
        findViewById<TextDrawableView>(R.id.tv_source).text = sourceName
        // drama is dereferenced with !!, so it must be set before the header is drawn.
        findViewById<TextView>(R.id.tv_dialog_title).text = "下载《${drama!!.name}》"
    }

    private fun downloadSelected() {
        val selectedVideos = ArrayList<DramaVideosBean>()
        // Only checked items are collected; unselectable, already-downloaded items are never
        // checked by select-all.
        for (item in mListHelper.items) {
            if (item.isChecked) {
                selectedVideos.add(item.data as DramaVideosBean)
            }
        }
        // With nothing checked, the loading state is cleared and a toast asks the user to pick
        // episodes.
        if (selectedVideos.isEmpty()) {
            findViewById<StatefulLayout>(R.id.stateful_layout).showContent()
            ToastUtils.show("您还未选择下载集数！")
            return
        }
        updateButtonState()
        val activity = findActivity()
        if (activity != null) {
            findViewById<StatefulLayout>(R.id.stateful_layout).showLoading()
            // A rewarded ad has to be watched before the download starts
            if (RewardManager.getInstance().shouldShowAd(activity)) {
                // Set in onRewardVerify and read when the ad closes, so closing the ad without a
                // verified reward shows a toast and starts no download.
                var rewardGranted = false
                RewardManager.getInstance().showRewardAd(activity, object : AdListener {
                    override fun onRewardVerify(manager: MediationBaseManager?, resource: AdsResourceEnum?, flag: Boolean) {
                        rewardGranted = true
                    }

                    override fun onAdClosed(msg: String?, resource: AdsResourceEnum?) {
                        if (rewardGranted) {
                            findViewById<StatefulLayout>(R.id.stateful_layout).showLoading()
                            beginDownload(selectedVideos)
                        } else {
                            findViewById<StatefulLayout>(R.id.stateful_layout).showContent()
                            ToastUtils.getInstance().showToast("未获取奖励，不能下载哦")
                        }
                    }

                    // Either ad error restores the content view without starting a download.
                    override fun onAdError(error: CSJAdError?, msg: String?, resource: AdsResourceEnum?) {
                        findViewById<StatefulLayout>(R.id.stateful_layout).showContent()
                    }

                    override fun onAdShowError(error: CSJAdError?, msg: String?, resource: AdsResourceEnum?, preload: Boolean) {
                        findViewById<StatefulLayout>(R.id.stateful_layout).showContent()
                    }
                })
            } else {
                beginDownload(selectedVideos)
            }
        } else {
            // Without an Activity no ad can be shown, so the download starts directly.
            findViewById<StatefulLayout>(R.id.stateful_layout).showLoading()
            beginDownload(selectedVideos)
        }
    }

    private fun findActivity(): Activity? {
        // Unwraps at most one ContextThemeWrapper layer; an Activity wrapped more deeply gives
        // null, and the ad step is skipped.
        if (context is Activity) {
            return context as Activity
        }
        if (context is ContextThemeWrapper) {
            val baseContext = (context as ContextThemeWrapper).baseContext
            if (baseContext is Activity) {
                return baseContext
            }
        }
        return null
    }


    fun setDramaAndSource(drama: DramaBean?, sourceData: DramaVideosBean?) {
        this.drama = drama
        // An empty name makes the background load pick the first source.
        this.sourceName = sourceData?.sourceCn ?: ""
    }

    // Flags the episodes that already appear among the download tasks
    private fun markDownloaded(drama: DramaBean) {
        if (downloadMarked) {
            return
        }
        // Completed tasks are appended to the running-task list, but only when that list is not
        // null; if it is null, nothing gets marked.
        val tasks = AriaDownloadHandler.getInstance().runningTasks
        if (tasks != null) {
            val completed = AriaDownloadHandler.getInstance().completedTasks
            if (completed != null) {
                tasks.addAll(completed)
            }
        }

        if (!(tasks == null || tasks.isEmpty())) {
            for (task in tasks) {
                // Each task stores its drama as JSON in str; tasks that fail to parse are skipped,
                // and only the first video of each stored drama is compared by path.
                val downloadedDrama = JsonParser.getInstance().fromJson(task.str, DramaBean::class.java) ?: continue
                val downloadedVideo = downloadedDrama.videos[0]
                for (video in drama.videos) {
                    if (downloadedVideo.path == video.path) {
                        // The first path match marks the episode and ends the inner scan for that
                        // task.
                        video.isHasDownload = true
                        break
                    }
                }
            }
        }
        // Set even when there are no tasks, so later source switches skip the scan.
        downloadMarked = true
    }

    private fun loadDramaSources() {
        // The loading state stays visible until handleMessage receives 1001 and refreshes the
        // list.
        findViewById<StatefulLayout>(R.id.stateful_layout).showLoading()
        // A separate thread does the scan away from the UI thread; its result reaches the UI only
        // through the handler.
        Thread { loadSourcesInBackground() }.start()
    }

    private fun loadSourcesInBackground() {
        // With no drama nothing is loaded, but message 1001 is still sent, and the list refreshes
        // with whatever videoList holds.
        drama?.let { bean ->
            markDownloaded(bean)
            val firstLoad = sourceNames.isEmpty()
            val sources = bean.videoSourceData
            for (data in sources) {
                // An empty sourceName takes the first source's name; for example, with sources A
                // and B and no name yet, sourceName becomes A, sourceNames becomes [A, B], and
                // videoList becomes A's list.
                if (TextUtils.isEmpty(sourceName)) {
                    sourceName = data.sourceName
                }
                if (firstLoad) {
                    sourceNames.add(data.sourceName)
                }
                if (data.sourceName == sourceName) {
                    // If several sources share the name, the last one wins; if none match,
                    // videoList keeps its previous list.
                    videoList = data.videoList
                }
            }
        }
        handler!!.sendEmptyMessage(1001)
    }

    override fun handleMessage(msg: Message?) {
        if (msg != null && msg.what == 1000) {
            // obj is the Pair sent by enqueueDownloads: first is the zero-based item index and
            // second is the selection count, so three episodes show 0/3, 1/3 and 2/3.
            val progress = msg.obj as Pair<*, *>
            progressMsg!!.text = "加入下载列表  %d/%d".format(progress.first, progress.second)
        } else if (msg != null && msg.what == 1001) {
            // Rebuilds the items through parseData from the videoList just picked in the
            // background, then redraws the header and the button.
            mListHelper.refresh(null, true)
            updateHeader()
            updateButtonState()
        }
    }

    private fun updateButtonState() {
        var hasChecked = false
        // Stops at the first checked item; the button is enabled only if at least one exists.
        for (item in mListHelper.items) {
            if (item.isChecked) {
                hasChecked = true
                break
            }
        }
        if (!hasChecked) {
            findViewById<Button>(R.id.btn_submit).text = "请选择后下载"
            findViewById<Button>(R.id.btn_submit).isEnabled = false
            findViewById<Button>(R.id.btn_submit).isSelected = false
        } else {
            findViewById<Button>(R.id.btn_submit).text = "加入下载"
            findViewById<Button>(R.id.btn_submit).isEnabled = true
            findViewById<Button>(R.id.btn_submit).isSelected = false
        }
    }

    private fun toggleSelectAll() {
        for (item in mListHelper.items) {
            // Unselectable items keep their current check state.
            if (item.isSelectable) {
                item.isChecked = findViewById<TextView>(R.id.tv_btn_all).isSelected
            }
        }
        findViewById<TextView>(R.id.tv_btn_all).text =
            if (findViewById<TextView>(R.id.tv_btn_all).isSelected) "全不选" else "全选"
        // The whole adapter is notified because any number of items may have changed.
        mListHelper.adapter.notifyDataSetChanged()
        updateButtonState()
    }

    private fun beginDownload(selectedVideos: List<DramaVideosBean>) {
        // Disabling the root view stops its click listener, so tapping outside the sheet cannot
        // dismiss it while downloads are being queued.
        findViewById<View>(R.id.layout_root_content).isEnabled = false
        // VideoParser hands back the parsed items, each pairing a resolved url with its
        // dramaVideo, and enqueueDownloads consumes them.
        VideoParser.parseVideos(selectedVideos) { parsedItems ->
            enqueueDownloads(selectedVideos, parsedItems)
        }
    }

    private fun enqueueDownloads(selectedVideos: List<DramaVideosBean>, parsedItems: ArrayList<DownloadItem>) {
        for (i in parsedItems.indices) {
            val item = parsedItems[i]
            // Each file is named from the drama name, an underscore, the episode's titleOld and
            // ".mp4", and stored at the path EpisodeUtils gives for that episode.
            AriaDownloadHandler.getInstance().addTask(
                item.url, drama!!.name + "_" + item.dramaVideo.titleOld + ".mp4",
                EpisodeUtils.getEpisodePath(drama, item.dramaVideo)
            )
            val msg = Message.obtain()
            msg.what = 1000
            // The total shown is the number of selected videos, while the index counts through the
            // parsed items.
            msg.obj = Pair(i, selectedVideos.size)
            handler!!.sendMessage(msg)
        }
        // Completion is posted to BackgroundExecutor2 only after every parsed item has been added
        // as a task.
        BackgroundExecutor2.getInstance().post {
            onDownloadFinished(parsedItems)
        }
    }

    private fun onDownloadFinished(parsedItems: ArrayList<DownloadItem>?) {
        findViewById<StatefulLayout>(R.id.stateful_layout).showContent()
        // A null or empty parse result leaves the dialog open and shows a toast suggesting another
        // source.
        if (parsedItems == null || parsedItems.isEmpty()) {
            Toast.makeText(context, "下载出错了，请切换播放源再试！", Toast.LENGTH_SHORT).show()
        } else {
            // On success the download list opens and this dialog closes.
            PlayerNavigator.openDownloadList(context)
            dismiss()
        }
    }

    override fun hasHeader() = false

    override fun isRefreshEnabled() = false

    override fun getLayoutId() = R.layout.activity_download_episode_selector

    override fun isLoadMoreEnabled() = false

    /**
     * A page size of 10000 keeps every episode on a single page, since load-more is turned off.
     */
    override fun getPageSize() = 10000

    /**
     * parseData ignores the URL it receives.
     */
    override fun getRequestUrl() = "-"
}
