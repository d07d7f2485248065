/*
 * Runs the Aria download manager screen. At launch, and whenever the activity gets a new intent,
 * it reads an optional URL extra and queues it as a download, and reads an optional DramaBean
 * extra that it passes to the FragmentDownloadHost tabs. Edit mode is toggled by the g view or by
 * a long-press event, and it is passed down to the host fragment. The select-all and delete
 * actions change the item lists of each FragmentDownloadPager directly, and delete removes each
 * task through AriaDownloadHandler before the page redraws. All view lookups go through
 * findViewCached. The EventBus registration made in initData is undone in onDestroy.
 */
package com.galvivo.module.download.aria

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.arialyy.aria.core.download.DownloadEntity
import com.dandanaixc.androie.R as AndroidR
import com.galvivo.adv.views.AdvDialog
import com.galvivo.base.BaseActivity
import com.galvivo.bird.R
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.request.net.data.DramaBean
import com.galvivo.views.ConfirmDialog
import com.galvivo.views.LayoutStorageInfo
import com.galvivo.views.fragment.PagerItem
import com.galvivo.views.widgets.ToastUtils
import com.galvivo.views.widgets.TextDrawableView
import com.galvivo.views.widgets.drawer.DrawerView
import app.helper.AppContext
import event.CreateDownloadTaskEvent
import event.ItemLongPressEvent
import x7.DrawerListener
import storage.FileDeleter
import navigator.ActivityNavigator
import r7.DownloadAddHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ActivityDownloadAria : BaseActivity(), View.OnClickListener {

    companion object ActivityDownloadAriaLauncher {
        /**
         * The bean is stored under the "data" key, which bindDrama reads back. A null bean still
         * adds the key, so bindDrama takes its no-drama branch.
         */
        fun start(context: Context, bean: DramaBean? = null) {
            val target = Intent(context, ActivityDownloadAria::class.java)
            target.putExtra("data", bean)
            ActivityNavigator.startActivity(context, target)
        }

        /**
         * The "url" key is read by onNewIntent, which turns it into a new download task.
         */
        fun startWithUrl(context: Context, url: String) {
            val intent = Intent(context, ActivityDownloadAria::class.java)
            intent.putExtra("url", url)
            ActivityNavigator.startActivity(context, intent)
        }

        // helper to confirm deletion callback
        private fun onDeleteConfirmed(
            dialog: ConfirmDialog,
            pagerItem: PagerItem,
            activity: ActivityDownloadAria,
            confirmed: Boolean
        ) {
            // The deletion runs only when the user confirms, but the dialog is dismissed either
            // way. Any exception thrown inside runCatching ends the block before notifyDataChanged
            // is reached.
            if (confirmed) {
                runCatching {
                    val fragmentDownloadPager = pagerItem as FragmentDownloadPager
                    // Removing through the iterator keeps the loop valid while the list shrinks.
                    // Only selected items that hold a DownloadEntity are deleted, so other
                    // selected rows stay in the list.
                    val iterator = fragmentDownloadPager.items.iterator()
                    while (iterator.hasNext()) {
                        val next = iterator.next()
                        // Explicitly check selection and entity type
                        if (next.isSelected && next.data is DownloadEntity) {
                            AriaDownloadHandler.getInstance().deleteTask((next.data as DownloadEntity).id)
                            iterator.remove()
                        }
                    }
                    // If the list is empty, or holds one row that is not a task, it is emptied and
                    // the select-all view is reset. For example, [header, selected task A] becomes
                    // [header] after the loop: size 1 with no DownloadEntity, so it is cleared.
                    if (fragmentDownloadPager.items.size == 0 || (fragmentDownloadPager.items.size == 1 && fragmentDownloadPager.items[0].data !is DownloadEntity)) {
                        fragmentDownloadPager.items.clear()
                        (activity.findViewCached(R.id.z) as TextView).isSelected = false
                        (activity.findViewCached(R.id.z) as TextView).text = "全选"
                    }
                    // The page redraws after the loop even when nothing matched.
                    fragmentDownloadPager.notifyDataChanged()
                }
            }
            dialog.dismiss()
        }

        // helper to handle the "Start All" confirm result
        private fun onDownloadAllConfirmed(dialog: ConfirmDialog, confirmed: Boolean) {
            if (confirmed) {
                // startAll runs only after the user confirms.
                AriaDownloadHandler.getInstance().startAll()
            }
            dialog.dismiss()
        }
    }

    // Host fragment that contains all pages
    private var downloadHost: FragmentDownloadHost? = null
    /**
     * Holds the last "url" extra seen by onNewIntent. It becomes null when a later intent carries
     * none.
     */
    private var url: String? = null
    // cache for findViewById results
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getLayoutId(): Int {
        return AndroidR.layout.activity_download_aria
    }

    override fun initData(bundle: Bundle?) {
        // Registration comes first so that onEditEvent can receive ItemLongPressEvent. onDestroy
        // undoes it.
        EventBus.getDefault().register(this)

        // initial UI setup
        findViewCached(R.id.m)?.setOnClickListener(this)
        // Every one of these views sends its clicks to onClick, which tells them apart by id.
        findViewCached(R.id.j)?.setOnClickListener(this)
        findViewCached(R.id.e)?.setOnClickListener(this)
        findViewCached(R.id.g)?.setOnClickListener(this)
        findViewCached(R.id.z)?.setOnClickListener(this)
        findViewCached(R.id.B)?.setOnClickListener(this)

        AdvDialog.showDialog(this, AppContext.getInteger(AndroidR.integer.dialog_download_id))

        // Bind incoming intent (if any)
        onNewIntent(intent)
    }

    // Binds the drama passed in the intent, if any, and forwards it to the host fragment.
    private fun bindDrama(intent: Intent?) {
        // Only a DramaBean extra takes the first branch. Its name goes into the H view, and the j
        // view, whose click launches DownloadAddHelper, is hidden. Any other or missing extra
        // shows j and yields a null bean.
        val serializableExtra = intent?.getSerializableExtra("data")
        val bean = if (serializableExtra is DramaBean) {
            val textView = findViewCached(R.id.H) as TextView?
            textView?.text = serializableExtra.name
            findViewCached(R.id.j)?.visibility = View.GONE
            serializableExtra
        } else {
            findViewCached(R.id.j)?.visibility = View.VISIBLE
            null
        }

        // look up the host fragment once, then pass the drama to it
        if (downloadHost == null) {
            // If this lookup returns null, it is tried again on the next bind, and the call below
            // does nothing meanwhile.
            downloadHost =
                supportFragmentManager.findFragmentById(AndroidR.id.fragment_download_host) as FragmentDownloadHost?
        }

        // Called on every bind, including with null when no drama was passed.
        downloadHost?.addDownloadedTab(bean)
    }

    // compute bottom offset for storage view so it moves up when editing panel is visible
    fun updateStoragePosition() {
        // The casts assume the t view is a LayoutStorageInfo inside a RelativeLayout. The params
        // are assigned back so the new margin takes effect.
        val layoutParams: RelativeLayout.LayoutParams =
            (findViewCached(R.id.t) as LayoutStorageInfo).layoutParams as RelativeLayout.LayoutParams
        // Worked example: with favorite_margin_bottom at 100px, storage_layout_hight at 40px and
        // screenScale at 2, dimension = 100 - 40 - 20 = 40. In edit mode the bottom margin becomes
        // 40 - 20 = 20; outside edit mode it is 0.
        val dimension =
            ((resources.getDimension(AndroidR.dimen.favorite_margin_bottom)
                    - resources.getDimension(AndroidR.dimen.storage_layout_hight))
                    - (screenScale * 10)).toInt()
        layoutParams.bottomMargin =
            if ((findViewCached(R.id.g) as TextDrawableView).isSelected) dimension - screenScale * 10 else 0
        (findViewCached(R.id.t) as LayoutStorageInfo).layoutParams = layoutParams
    }

    override fun onClick(view: View?) {
        // The clicked view's id picks the action, and unknown ids do nothing.
        when (view?.id) {
            R.id.m -> finish()
            R.id.e -> showDownloadAllConfirm()
            R.id.j -> DownloadAddHelper.launch(this)
            // Toggles edit mode starting from the g view's current selected state.
            R.id.g -> setEditMode(!(findViewCached(R.id.g)as TextDrawableView).isSelected)
            R.id.B -> {
                // Only the current page is checked here. Deletion later walks that same page.
                val fragment = downloadHost?.currentPage as FragmentDownloadPager?
                // at least one item of the current page must be selected before deleting
                val selectedItem = fragment?.items?.firstOrNull { it.isSelected }
                if (selectedItem == null) {
                    ToastUtils.getInstance().showToast("至少选中一项！")
                    return
                }
                showDeleteConfirm()
            }
            // This toggles selection right away; no dialog is shown.
            R.id.z -> showSelectAllConfirm()
            else -> {}
        }
    }

    private fun showDownloadAllConfirm() {
        val dialog = ConfirmDialog(this)
        dialog.setTitleText("下载提示")
        dialog.setMessage("开始全部下载任务?")
        // The confirm result decides whether startAll runs.
        dialog.setListener { onDownloadAllConfirmed(dialog, it) }
        dialog.show()
    }

    private fun showDeleteConfirm() {
        // Without a host fragment or a current page, no dialog is shown. The page is captured
        // here, so the deletion applies to the page that was current at click time.
        val host = downloadHost ?: return
        val pagerItem = host.currentPage ?: return
        val dialog = ConfirmDialog(this)
        dialog.setTitleText("删除提示")
        dialog.setMessage("确认删除选中项?")
        dialog.setListener { confirmed ->
            onDeleteConfirmed(
                dialog,
                pagerItem,
                this,
                confirmed
            )
        }
        dialog.show()
    }

    /**
     * Flips the z view's selected state and copies that state onto every item of every page. The
     * first tap selects all and the next clears all, and the label then names the opposite action.
     */
    private fun showSelectAllConfirm() {
        (findViewCached(R.id.z) as TextView).isSelected = !(findViewCached(R.id.z) as TextView).isSelected

        // Apply the selection state to every page
        downloadHost?.pages?.forEach { pagerItem ->
            val fragment = pagerItem as FragmentDownloadPager
            // Each page is cast to FragmentDownloadPager. Rows that are not DownloadEntity are
            // selected too, but deletion skips them.
            val list = fragment.items
            if (list != null) {
                val listSize = fragment.items.size
                for (i in 0 until listSize) {
                    val item = fragment.items[i]
                    item.isSelected = (findViewCached(R.id.z) as TextView).isSelected
                }
                // Each page redraws once after its loop, not once per item.
                fragment.notifyDataChanged()
            }
        }

        (findViewCached(R.id.z) as TextView).setText(if ((findViewCached(R.id.z) as TextView).isSelected) "全不选" else "全选")
    }

    /**
     * The g view's selected state is the only record of edit mode. It is set first so that the
     * checks below and the drawer listener read the new value.
     */
    private fun setEditMode(editMode: Boolean) {
        (findViewCached(R.id.g)as TextDrawableView).isSelected = editMode
        (findViewCached(R.id.g) as TextDrawableView).text = if (!editMode) "编辑" else "完成"
        // Entering edit mode attaches the drawer listener, so the storage view moves when the
        // drawer opens. Leaving edit mode detaches the listener and resets the margin at once,
        // since the margin is 0 outside edit mode.
        if ((findViewCached(R.id.g)as TextDrawableView).isSelected) {
            (findViewCached(R.id.c) as? DrawerView)?.addDrawerListener(drawerListener)
        } else {
            (findViewCached(R.id.c) as? DrawerView)?.removeDrawerListener(drawerListener)
            updateStoragePosition()
        }
        // Passes the new mode to the host fragment.
        downloadHost?.setEditMode((findViewCached(R.id.g)as TextDrawableView).isSelected)
    }

    /**
     * This runs on the main thread, so it may touch views. Each long press toggles edit mode, just
     * as tapping the g view does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditEvent(e: ItemLongPressEvent) {
        setEditMode(!(findViewCached(R.id.g) as TextDrawableView).isSelected)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // When there is no "url" extra, no task is created, but the stored url is still cleared.
        val stringExtra = intent?.getStringExtra("url")
        url = stringExtra
        stringExtra?.let {
            // start or enqueue download for new URL and notify fragments
            val fileName = FileDeleter.fileNameOf(it)
            // When no file name can be taken from the URL, the task gets the fixed label 未知文件.
            val taskName = if (TextUtils.isEmpty(fileName)) "未知文件" else fileName
            AriaDownloadHandler.getInstance().addTask(it, taskName, "")
            // The event is posted after addTask returns.
            EventBus.getDefault().post(CreateDownloadTaskEvent())
        }

        // re-bind drama data if provided
        bindDrama(intent)
    }

    // DrawerView listener used when edit mode toggles panel visibility
    private val drawerListener: DrawerListener = object : DrawerListener {
        // Acts only when edit mode is off. While edit mode is on, only the open event moves the
        // storage view.
        override fun onDrawerClosed(v: View) {
            if (!(findViewCached(R.id.g) as TextDrawableView).isSelected) {
                updateStoragePosition()
            }
        }

        // Acts only in edit mode, when the lifted margin applies.
        override fun onDrawerOpened(v: View) {
            if ((findViewCached(R.id.g) as TextDrawableView).isSelected) {
                updateStoragePosition()
            }
        }
    }

    // helper that caches findViewById results
    fun findViewCached(viewId: Int): View? {
        // Only views that were found are cached, so an id with no view is looked up again on every
        // call. Cached views are kept for the whole life of the activity.
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View?>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }
}
