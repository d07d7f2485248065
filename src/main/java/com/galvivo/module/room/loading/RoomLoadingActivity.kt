/*
 * Joins a room over the push connection managed by RoomSocketManager. initData stores the room id
 * and password in RoomSession, registers a listener, and binds right away when CIMPushManager is
 * already connected, or connects first otherwise. The listener binds once the connection finishes,
 * then waits for the reply keyed client_bind. Code 200 opens the room page and closes this one,
 * and any other code shows the server's message and closes. The listener is removed in onDestroy.
 */
package com.galvivo.module.room.loading

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.room.NoOpCimListener
import app.room.RoomSocketManager
import app.session.RoomSession
import com.dandanaixc.androie.R
import com.farsunset.cim.sdk.android.CIMPushManager
import com.farsunset.cim.sdk.android.model.ReplyBody
import com.galvivo.base.BaseActivity
import com.galvivo.module.room.detail.RoomDetailActvity
import com.galvivo.views.widgets.ToastUtils

/**
 * 进房页：连上房间的 CIM 连接并绑定用户与房间（有密码时带上密码），进了房间就打开房间页；密码错误提示后关闭
 */
class RoomLoadingActivity : BaseActivity() {
    private val listener = object : NoOpCimListener() {
        override fun onConnectFinished(running: Boolean) {
            // Skipped once the page is finishing, so a late connection does not bind for a page
            // that is already closing.
            if (!isFinishing) RoomSocketManager.getInstance().bindClient(this@RoomLoadingActivity)
        }

        override fun onReplyReceived(replyBody: ReplyBody) {
            // Replies to other requests are ignored, as are any that arrive after finishing has
            // begun.
            if (replyBody.key != "client_bind" || isFinishing) return
            if (replyBody.code == "200") {
                findViewById<TextView>(R.id.tv_loading).text = "已进入房间"
                // toInt keeps the low 32 bits of the long room id, and that is what
                // RoomDetailActvity receives.
                RoomDetailActvity.start(this@RoomLoadingActivity, intent.getLongExtra("roomId", 0).toInt(), null)
                finish()
            } else {
                ToastUtils.show(replyBody.message)
                finish()
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_room_loading

    override fun initData(bundle: Bundle?) {
        // The room id is stored as a string, and the password may be null if the extra is absent.
        // Both are stored before any connect or bind call.
        RoomSession.getInstance().roomId = intent.getLongExtra("roomId", 0).toString()
        RoomSession.getInstance().roomPassword = intent.getStringExtra("password")
        RoomSocketManager.getInstance().addListener(listener)
        if (CIMPushManager.isConnected(this)) RoomSocketManager.getInstance().bindClient(this)
        else RoomSocketManager.getInstance().connect(this)
    }

    override fun onDestroy() {
        RoomSocketManager.getInstance().removeListener(listener)
        super.onDestroy()
    }

    companion object {
        fun start(context: Context, videoId: Int, roomId: Long, password: String) {
            val intent = Intent(context, RoomLoadingActivity::class.java)
                .putExtra("videoId", videoId).putExtra("roomId", roomId).putExtra("password", password)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
