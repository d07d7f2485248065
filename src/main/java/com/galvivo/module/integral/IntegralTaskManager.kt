/*
 * Process-wide singleton that plays rewarded ads for point tasks and reloads the user's rights.
 * showAd plays one ad at a time, and a verified reward reports the task id that the store screen
 * last set through setTaskId. checkPower refreshes rights from the server and calls the caller's
 * completion callback as soon as rights are already known, when the request answers, or when three
 * seconds pass first. A shared BooleanRef links these three paths.
 */
package com.galvivo.module.integral

import android.app.Activity
import android.os.Handler
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager
import com.galvivo.request.net.data.RightsBean
import com.galvivo.request.utils.ApiCallback
import com.galvivo.request.utils.FeedbackApi
import com.galvivo.views.widgets.ToastUtils
import com.huijin.ads.enity.AdsResourceEnum
import events.RightsChangedEvent
import java.util.ArrayList
import kotlin.jvm.internal.Ref.BooleanRef
import listener.AdListener
import o4.RewardManager
import org.greenrobot.eventbus.EventBus
import rights.RightsManager
import s4.DebugLog

class IntegralTaskManager {
    private var items: MutableList<Any> = ArrayList()
    /**
     * True from the start of an ad request until an error or the ad closing, which blocks double
     * taps.
     */
    private var isRequesting = false
    /**
     * Never reset, so only the first failure in the singleton's lifetime shows the toast.
     */
    private var hasShownToast = false
    /**
     * Stays 0 until setTaskId is called, so refreshTask sends "0" before any info has loaded.
     */
    private var taskId = 0

    private fun showNoVideoToast() {
        if (!hasShownToast) {
            hasShownToast = true
            ToastUtils.show("暂无视频")
        }
    }

    fun showAd(context: Activity) {
        if (isRequesting) {
            return
        }
        isRequesting = true
        RewardManager.getInstance().showRewardAd(context, object : AdListener {
            override fun onAdError(adError: CSJAdError?, mediationPlacementId: String?, resource: AdsResourceEnum?) {
                isRequesting = false
                showNoVideoToast()
            }

            override fun onAdShowError(adError: CSJAdError?, tra: String?, resource: AdsResourceEnum?, isPreLoadAdError: Boolean) {
                isRequesting = false
                showNoVideoToast()
            }

            // A verified reward does not clear isRequesting; onAdClosed does that.
            override fun onRewardVerify(adapter: MediationBaseManager?, resource: AdsResourceEnum?, isRewardValid: Boolean) {
                refreshTask()
            }

            override fun onAdClosed(tra: String?, resource: AdsResourceEnum?) {
                isRequesting = false
            }
        })
    }

    /**
     * Creates a Handler with no Looper argument, so it must be called on a thread with a Looper,
     * such as the main thread.
     */
    fun checkPower(callback: PowerCallback?) {
        val isSuccess = BooleanRef()
        // Rights cached from an earlier load let the caller continue at once, while the request
        // below still refreshes them.
        if (RightsManager.getInstance().myRightsTypeList.isNotEmpty() && RightsManager.getInstance().myRightsTypeList.size > 0) {
            isSuccess.element = true
            callback?.onComplete()
        }
        FeedbackApi.getInstance().getPowerList("1", PowerListCallback(isSuccess, callback))
        // Fall back after three seconds if the rights request has not answered yet
        Handler().postDelayed({
            // The timeout does not set the flag, so a response that comes after three seconds
            // calls onComplete a second time.
            if (!isSuccess.element) {
                DebugLog.log(TAG, "getUserPowerList Three seconds Failure")
                callback?.onComplete()
            }
        }, 3000)
    }

    /**
     * Saves the rights and their info, then posts RightsChangedEvent so other screens can pick
     * them up.
     */
    class PowerListCallback(private val isSuccess: BooleanRef, private val callback: PowerCallback?) : ApiCallback<RightsBean>() {
        override fun onSuccess(rightsBean: RightsBean) {
            super.onSuccess(rightsBean)
            RightsManager.getInstance().setRights(rightsBean.rights)
            RightsManager.getInstance().setRightsInfo(rightsBean.info)
            EventBus.getDefault().post(RightsChangedEvent())

            if (!isSuccess.element) {
                callback?.onComplete()
            }
            isSuccess.element = true
        }

        /**
         * Errors still count as an answer, so the caller moves on instead of waiting for the
         * timeout.
         */
        override fun onError(throwable: Throwable) {
            super.onError(throwable)
            if (!isSuccess.element) {
                callback?.onComplete()
            }
            isSuccess.element = true
        }
    }

    /**
     * Sends the current task id with a null callback, so the result is not read here.
     */
    fun refreshTask() {
        FeedbackApi.getInstance().queryTask(taskId.toString(), null)
    }

    fun setTaskId(taskId: Int) {
        this.taskId = taskId
    }

    interface PowerCallback {
        fun onComplete()
    }

    companion object {
        private var TAG = "IntegralTaskManager"
        private var instance: IntegralTaskManager? = null
        /**
         * Synchronized, so threads calling at the same time share one instance instead of creating
         * two.
         */
        @Synchronized
        fun obtain(): IntegralTaskManager {
            if (null == instance) {
                instance = IntegralTaskManager()
            }
            return instance!!
        }
    }
}
