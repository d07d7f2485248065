/*
 * Shows feedback replies as a card list loaded from a fixed endpoint, and marks the replies
 * visible on screen as read on the server. Marking is triggered in two ways: once after each load
 * finishes (posted to the RecyclerView so positions exist after layout), and again whenever
 * scrolling comes to rest while the list is non-empty. Both paths run collectVisibleIds, which
 * reads the layout manager's visible range into a comma-separated id string, then markAsRead,
 * which checks connectivity and sends the ids. A true server result posts DanmuEvent(7). The
 * scroll listener is attached in initView and detached in onPause once the activity is finishing.
 */
package com.galvivo.module.personal

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tab.CardFactories
import com.dandanaixc.androie.R
import com.google.gson.reflect.TypeToken
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItem
import com.galvivo.adapter.core.CardViewHolder
import com.galvivo.base.BaseListActivity
import com.galvivo.request.net.data.FeedbackReplyInfo
import com.galvivo.request.net.data.JsonResponse
import com.galvivo.request.utils.ApiCallback
import com.galvivo.request.utils.FeedbackApi
import events.DanmuEvent
import navigator.ActivityNavigator
import network.NetworkUtils
import org.greenrobot.eventbus.EventBus

class FeedbackReplyListActivity : BaseListActivity(), View.OnClickListener {

    override fun getLayoutId() = R.layout.activity_comment_reply_list

    override fun getRequestUrl() = "/api/ex/v3/message/getReplyList"

    override fun initView() {
        findViewById<View>(R.id.image_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).setText(R.string.item_title_feedback)
        views.recyclerView.addOnScrollListener(mScrollListener)
    }

    override fun loadItems(rsp: String?): List<CardItem> {
        val items = mutableListOf<CardItem>()
        runCatching {
            val res = JsonResponse(rsp)
            val data = res.getDataList(object : TypeToken<ArrayList<FeedbackReplyInfo>>() {}.type) as ArrayList<FeedbackReplyInfo>?
            if (data != null) {
                for (item in data) {
                    items.add(CardItem(62, item))
                }
            }

        }
        return items
    }

    override fun getCardFactory(): CardFactory<*, out CardViewHolder<*>> = CardFactories.getInstance()

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.image_back -> finish()
        }
    }

    /**
     * 当消息卡片滚动停止且列表不为空时，收集“当前可见区”卡片中未读消息的ID并提交到服务器标记为已读
     */
    private val mScrollListener = object : RecyclerView.OnScrollListener() {
        // Acting only on SCROLL_STATE_IDLE sends one request per stop, not one per scroll frame.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (listHelper != null && listHelper.adapter != null &&
                    !listHelper.adapter.items.isEmpty()) {
                    val ids = collectVisibleIds()
                    markAsRead(ids)
                }
            }
        }
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        //当消息卡片加载成功后，收集“当前可见区”卡片的所有消息ID并提交到服务器标记为已读（等列表布局后才有可见区）
        views.recyclerView.post { markAsRead(collectVisibleIds()) }
    }

    override fun onPause() {
        super.onPause()
        // A pause that does not finish the activity keeps the listener, so scrolling after resume
        // still marks replies read.
        if (isFinishing && views.recyclerView != null) {
            Log.d("FeedbackReplyListActivity", "remove On ScrollListener ... ")
            views.recyclerView.removeOnScrollListener(mScrollListener)
        }
    }


    /**
     * 收集当前可见区域内所有未读回复消息的 ID，并拼接成一个以逗号分隔的字符串。
     * @return 一个包含所有可见未读消息 ID 的字符串，ID 之间用逗号分隔。
     */
    private fun collectVisibleIds(): String {
        // Stays empty when the layout manager is not a LinearLayoutManager, and markAsRead still
        // sends that empty string.
        var ids: String = ""
        val lm = listHelper.recyclerView.layoutManager
        if (lm is LinearLayoutManager) {
            var first = lm.findFirstVisibleItemPosition()
            // NO_POSITION (-1) is clamped to 0; with nothing laid out, last is also -1, so the
            // range 0..-1 is empty and the loop does not run.
            if (first < 0) first = 0
            val last = lm.findLastVisibleItemPosition()
            val sb = StringBuilder()
            val cards = listHelper.adapter.items
            //最后可见位置不超过列表末尾
            val safeEnd = if (last >= cards.size) cards.size - 1 else last
            //对fromIndex..toIndex(包括两端)的元素进行遍历
            for (i in first..safeEnd) {
                // The cast relies on every card holding a FeedbackReplyInfo, which is true for the
                // cards loadItems builds.
                val reply = cards[i].data as FeedbackReplyInfo
                if (!reply.isRead) {
                    sb.append(reply.id)
                    // A comma follows each unread id except at safeEnd. If safeEnd itself is
                    // already read, a trailing comma is left: with positions 3..5 and item 5 read,
                    // the builder holds "a,b,", and trimEnd turns that into "a,b".
                    if (i != safeEnd) {
                        sb.append(",")
                    }
                }
            }
            ids = sb.toString().trimEnd(',')
            // This logs the builder before trimming, so a trailing comma can appear here but not
            // in the returned string.
            Log.d("FeedbackReplyListActivity", "ids=$sb")
        }
        return ids
    }

    /**
     * 将给定 ID 的消息提交到服务器标记为已读
     * @param ids: 以逗号分隔的消息 ID
     */
    private fun markAsRead(ids: String?) {
        // Without a network a toast is shown and no request is sent; nothing retries until the
        // next load or scroll stop.
        if(!NetworkUtils.isNetworkAvailable(this)){
            Toast.makeText(this, R.string.error_net_disable, Toast.LENGTH_SHORT).show()
            return
        }
        // A null ids value is sent as an empty string.
        FeedbackApi.getInstance().markRead(ids ?: "", MarkReadCallback())
    }

    /**
     * A private Kotlin class that is not marked inner keeps no reference to the activity, so the
     * callback cannot hold the screen alive.
     */
    private class MarkReadCallback : ApiCallback<String>() {
        override fun onSuccess(rsp: String) {
            super.onSuccess(rsp)
            runCatching {
                val res = JsonResponse(rsp)
                if (res.isSuccess) {
                    // The event is posted only when the response reports success and its data is
                    // true; any parse exception is swallowed by runCatching.
                    val data = res.getData(Boolean::class.java)
                    if (data) {
                        EventBus.getDefault().post(DanmuEvent(7))
                    }
                }
            }
        }
    }

    companion object Launcher {

        /**
         * Takes no arguments: the list content comes from the request, not from intent extras.
         */
        fun launch(context: Context) {
            val intent = Intent(context, FeedbackReplyListActivity::class.java)
            ActivityNavigator.startActivity(context, intent)
        }
    }
}
