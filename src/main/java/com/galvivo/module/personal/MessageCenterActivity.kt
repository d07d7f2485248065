/*
 * A message center showing unread-count badges for comment and feedback replies, a "read all"
 * action, and entries that open the two reply lists. Badge state starts from the UnreadMsgInfo in
 * the launch intent, then follows UnreadMsgEvent posts received on the main thread while the
 * activity is registered on EventBus (from initData to onDestroy). mNeedsRefresh is set at
 * creation and whenever a list is opened; the next onResume clears it and posts DanmuEvent(6), so
 * coming back from a list asks for fresh unread state. The read-all label's alpha doubles as its
 * enabled flag: updateRedDots sets it to 1.0 when there are new messages and 0.3 otherwise.
 */
package com.galvivo.module.personal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.dandanaixc.androie.R
import com.galvivo.base.BaseActivity
import com.galvivo.request.net.data.UnreadMsgInfo
import com.galvivo.request.utils.ApiCallback
import com.galvivo.request.utils.ApiClient
import com.galvivo.user.UserProvider
import events.DanmuEvent
import app.helper.LoginHelper
import messages.UnreadMsgEvent
import navigator.ActivityNavigator
import network.NetworkUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MessageCenterActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutId() = R.layout.activity_message_center

    private var mFeedbackDot:TextView? = null
    private var mCommonDot:TextView? = null
    private var mReadAllView:TextView? = null

    /**
     * A one-shot flag: set in initData and when a list is opened, consumed and reset by the next
     * onResume.
     */
    private var mNeedsRefresh = false

    override fun initData(bundle: Bundle?) {
        EventBus.getDefault().register(this)
        // 初始化标题
        findViewById<View>(R.id.image_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).setText(R.string.message_center)
        // 初始化“评论”模块
        val commentMsg = findViewById<View>(R.id.tv_comment_msg)
        commentMsg?.setOnClickListener(this)
        // 初始化“反馈”模块
        val feedbackMsg = findViewById<View>(R.id.tv_feedback_msg)
        feedbackMsg?.setOnClickListener(this)
        mFeedbackDot = findViewById<TextView>(R.id.v_dot_feedback_msg)
        mCommonDot = findViewById<TextView>(R.id.v_dot_common_msg)
        // 初始化“全部已读”模块
        mReadAllView = findViewById<TextView>(R.id.tv_title_more)
        mReadAllView?.visibility = View.VISIBLE
        mReadAllView?.setText(R.string.all_read)
        mReadAllView?.setTextColor(resources.getColor(2131099811))
        // Clicks go through onReadAllClick so that the alpha check applies before any request.
        mReadAllView?.setOnClickListener { v -> onReadAllClick(v) }
        // 设置刷新标记，onResume 时通知刷新未读状态
        mNeedsRefresh = true
        // 用启动时传入的未读消息信息初始化红点状态
        val info = ActivityNavigator.getExtra(intent, "data", UnreadMsgInfo::class.java)
        updateRedDots(info)
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.image_back -> finish()
            // “评论” item
            R.id.tv_comment_msg -> when (UserProvider.getInstance().isLogin()) {
                true -> {
                    // 标记“返回列表页面刷新”
                    mNeedsRefresh = true
                    CommentReplyListActivity.launch(this)
                }
                else -> LoginHelper.startLoginIfNeeded(this, resources.getString(R.string.login))
            }
            // “反馈” item
            R.id.tv_feedback_msg ->{
                mNeedsRefresh = true
                FeedbackReplyListActivity.launch(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initData, so no events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // 设置了刷新标记时，通知刷新未读消息状态
        if (mNeedsRefresh) {
            mNeedsRefresh = false
            EventBus.getDefault().post(DanmuEvent(6))
        }
    }

    private fun onReadAllClick(view: View) {
        // Alpha is exactly 1.0 only when updateRedDots last saw new messages; at 0.3 the tap does
        // nothing.
        if (view.alpha != 1.0F) {
            return
        }
        markAllRead()
    }

    private fun markAllRead() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.error_net_disable, Toast.LENGTH_SHORT).show()
            return
        }
        // The success handler clears the badges without reading rsp. runOnUiThread keeps the view
        // changes on the main thread whatever thread calls onSuccess.
        ApiClient.getInstance().readAll(object : ApiCallback<String>() {
            override fun onSuccess(rsp: String) {
                super.onSuccess(rsp)
                runCatching {
                    // 清空未读消息红点
                    runOnUiThread { updateRedDots(null) }
                    EventBus.getDefault().post(DanmuEvent(7))
                }
            }

        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnreadMsgEvent(event: UnreadMsgEvent?) {
        updateRedDots(event?.info)
    }

    /**
     * A null info hides both dots and dims read-all. Example: comment count 3 and feedback count 0
     * shows "3" on the comment dot and hides the feedback dot. Read-all alpha follows hasNewMsg(),
     * not the two counts.
     */
    private fun updateRedDots(info: UnreadMsgInfo?) {
        Log.d("MessageCenterActivity", "updateRedDotStatus ... ")
        if (info != null) {
            if (info.commentUnreadCount > 0) {
                mCommonDot?.text = info.commentUnreadCount.toString()
                mCommonDot?.visibility = View.VISIBLE
            } else {
                mCommonDot?.visibility = View.GONE
            }
            if (info.feedbackUnreadCount > 0) {
                mFeedbackDot?.text = info.feedbackUnreadCount.toString()
                mFeedbackDot?.visibility = View.VISIBLE
            } else {
                mFeedbackDot?.visibility = View.GONE
            }
            mReadAllView?.alpha = if (info.hasNewMsg()) 1.0f else 0.3f
        } else {
            mFeedbackDot?.visibility = View.GONE
            mCommonDot?.visibility = View.GONE
            mReadAllView?.alpha = 0.3f
        }
    }

    companion object Launcher {

        /**
         * info is stored under "data", the key initData reads back when it sets the first badge
         * state.
         */
        fun launch(context: Context, info: UnreadMsgInfo?) {
            val intent = Intent(context, MessageCenterActivity::class.java)
            intent.putExtra("data", info)
            ActivityNavigator.startActivity(context, intent)
        }
    }
}
