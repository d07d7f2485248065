/*
 * Shows the offline cache screen: a back button and a text entry giving the number of Aria
 * download tasks, which opens ActivityDownloadAria when tapped. On every resume, queryTaskCount
 * reads the count on a new background thread and stores it in downloadTaskCount. It then sends a
 * WeakHandler message, and handleMessage writes the count into the text. When needsRefresh is set,
 * resume also asks RewardManager whether an ad should show and registers a new MediationAdCallback
 * in place of the old one. onStop sets needsRefresh again only while no ad is marked as shown, and
 * that callback's onAdClosed clears the mark.
 */
package com.galvivo.module.download.aria

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.TextView
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.dandanaixc.androie.R
import com.galvivo.base.BaseActivity
import com.galvivo.download.aria.AriaDownloadHandler
import com.huijin.ads.enity.AdsResourceEnum
import app.helper.WeakHandler
import l8.MediationAdCallback
import m8.MediationManager
import o4.RewardManager
import navigator.ActivityNavigator
import org.greenrobot.eventbus.EventBus

class CacheVideoGroupListActivity : BaseActivity(), View.OnClickListener,
    WeakHandler.MessageCallback {

    companion object CacheVideoGroupListLauncher {
        fun start(context: Context) {
            val target = Intent(context, CacheVideoGroupListActivity::class.java)
            ActivityNavigator.startActivity(context, target)
        }

        @JvmStatic
        private fun queryTaskCount(activity: CacheVideoGroupListActivity) {
            // A null list and an empty list both give a count of 0. Otherwise the list size is
            // used, so three entities give 3.
            val allEntities =
                AriaDownloadHandler.getInstance()
                    .allEntities
            activity.downloadTaskCount = 0
            if (allEntities != null && allEntities.isNotEmpty()) {
                activity.downloadTaskCount = allEntities.size
            }
            // This runs on the worker thread, so the text update is sent to the handler rather
            // than done here.
            activity.handler.sendEmptyMessage(activity.msgUpdateCount)
        }
    }

    /**
     * Message codes for the handler. Only msgUpdateCount is handled.
     */
    private val msgUpdateCount = 1000
    private val msgRefreshDone = 1001
    private var taskCountView: TextView? = null
    /**
     * Written on the worker thread in queryTaskCount and read in handleMessage.
     */
    private var downloadTaskCount = 0
    // handler as property
    private val handler = WeakHandler(this)
    /**
     * Starts true so the ad setup runs on the first resume. After that, only onStop sets it again,
     * and only when no ad is marked as shown.
     */
    private var needsRefresh = true
    /**
     * Set from shouldShowAd on resume and cleared in onAdClosed. While it is true, onStop leaves
     * needsRefresh false.
     */
    private var adShown = false
    /**
     * Kept so the same callback can be removed before a new one is added, and again in onDestroy.
     */
    private var adCallback: MediationAdCallback? = null

    private fun loadTaskCountAsync() {
        // Starts a new thread on each call, which means one per resume.
        Thread { queryTaskCount(this) }.start()
    }

    override fun initData(bundle: Bundle?) {
        findViewById<View>(R.id.image_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).setText(R.string.offline_cache)
        taskCountView = findViewById<TextView?>(R.id.tv_download_task_list)
        taskCountView?.setOnClickListener(this)
    }

    /**
     * Message codes other than msgUpdateCount are ignored.
     */
    override fun handleMessage(message: Message?) {
        when (message?.what) {
            msgUpdateCount -> {
                // Fills the format string with the count, for example 3.
                taskCountView?.text = resources.getString(
                    R.string._task_on_download,
                    downloadTaskCount
                )
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.image_back -> {
                finish()
                return
            }
            R.id.tv_download_task_list -> {
                ActivityDownloadAria.start(this)
                return
            }
            else -> return
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Removes the callback registered in onResume.
        MediationManager.getInstance().removeCallback(adCallback)
    }

    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            adShown = RewardManager.getInstance().shouldShowAd(this)
            // The previous callback is removed first, so repeated resumes do not leave several
            // registered.
            MediationManager.getInstance().removeCallback(adCallback)
            MediationManager.getInstance()
                .addCallback(object : MediationAdCallback {
                    override fun onAdLoadFailed(
                        csjAdError: CSJAdError,
                        msg: String,
                        adsResourceEnum: AdsResourceEnum
                    ) {
                    }

                    override fun onAdLoaded(
                        mediationBaseManager: MediationBaseManager,
                        adsResourceEnum: AdsResourceEnum
                    ) {
                    }

                    override fun onAdClosed(
                        mediationBaseManager: MediationBaseManager,
                        adsResourceEnum: AdsResourceEnum,
                        z: Boolean
                    ) {
                        // The only callback method that does anything: once the ad closes, the
                        // next onStop sets needsRefresh again.
                        adShown = false
                    }

                    override fun onAdShow(
                        mediationBaseManager: MediationBaseManager,
                        adsResourceEnum: AdsResourceEnum,
                        z: Boolean
                    ) {
                    }

                    override fun onAdClicked(
                        mediationBaseManager: MediationBaseManager,
                        adsResourceEnum: AdsResourceEnum,
                        z: Boolean
                    ) {
                    }

                    override fun onAdShowFailed(
                        csjAdError: CSJAdError,
                        msg: String,
                        adsResourceEnum: AdsResourceEnum,
                        z: Boolean
                    ) {
                    }

                    override fun onAdSkipped(
                        mediationBaseManager: MediationBaseManager,
                        adsResourceEnum: AdsResourceEnum,
                        z: Boolean
                    ) {
                    }

                    override fun onAdCompleted(
                        mediationBaseManager: MediationBaseManager,
                        adsResourceEnum: AdsResourceEnum,
                        z: Boolean
                    ) {
                    }

                    override fun onAdRequest(
                        msg: String,
                        adsResourceEnum: AdsResourceEnum
                    ) {
                    }

                    override fun onRewardVerified(
                        mediationBaseManager: MediationBaseManager,
                        adsResourceEnum: AdsResourceEnum,
                        z: Boolean
                    ) {
                    }
                }.also { adCallback = it })
        }
        // Cleared before the count loads. The count load runs on every resume, whether or not the
        // ad block ran.
        needsRefresh = false
        loadTaskCountAsync()
    }

    override fun onStop() {
        super.onStop()
        // Leaving while an ad is marked as shown keeps needsRefresh false, so coming back does not
        // repeat the ad setup.
        if (!adShown) {
            needsRefresh = true
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cache_video_group_list
    }
}
