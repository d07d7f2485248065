/*
 * An error screen with no way back into the app: the toolbar back icon and the hardware back key
 * both close every activity in the task and kill the process. Its two buttons open a fixed publish
 * URL through ChannelUtil or the offline download list through PlayerNavigator.
 */
package com.galvivo.module.personal

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.dandanaixc.androie.R
import com.galvivo.base.BaseActivity
import app.helper.PlayerNavigator
import navigator.ActivityNavigator
import web.ChannelUtil

class ServerErrorActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutId() = R.layout.activity_server_error

    override fun initData(bundle: Bundle?) {
        findViewById<View>(R.id.image_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).setText(R.string.error_reason)
        findViewById<View>(R.id.btn_publish_page)?.setOnClickListener(this)
        findViewById<View>(R.id.btn_offline_page)?.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.image_back -> exitApp()
            // 切换发布页
            R.id.btn_publish_page -> {
                val url="https://publish.example"
                if (TextUtils.isEmpty(url)) {
                    return
                }
                ChannelUtil.openUrl(this, url)
            }
            R.id.btn_offline_page -> PlayerNavigator.openDownloadList(this)
        }
    }

    /**
     * Returning true consumes the back key, so the default finish of this single activity never
     * runs and exitApp runs instead.
     */
    public override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitApp()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 结束APP
     */
    private fun exitApp() {
        finishAffinity()// 结束所有界面
        // 结束当前进程
        Process.killProcess(Process.myPid())
    }


    companion object Launcher {

        /**
         * The screen needs no extras; its buttons use fixed targets.
         */
        fun launch(context: Context) {
            val intent = Intent(context, ServerErrorActivity::class.java)
            ActivityNavigator.startActivity(context, intent)
        }
    }
}
