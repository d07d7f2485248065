/*
 * Requests a template banner ad from TTAdSdk for an ad item, using adContent as the slot code id,
 * and hands the first returned view, or null, to a callback. loadAd drives a card view from that
 * callback. The float and pause helpers return whatever the callback has stored by the time the
 * request call returns. One shared instance is exposed through the companion object.
 */
package com.galvivo.adv

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.galvivo.adv.model.AdvItemModel
import com.galvivo.adv.views.AdvCardView
import com.galvivo.adv.views.AdvFloatView
import com.galvivo.adv.views.AdvPauseView

/**
 * 第三方广告（adSource > 0）：向穿山甲 SDK 请求模板广告，广告位 id 在 adContent；
 * 拿不到广告时卡片隐藏，漂浮、暂停广告得到 null
 */
class ThirdAdvAdapter {

    companion object {
        val instance = ThirdAdvAdapter()
    }

    fun loadAd(item: AdvItemModel, view: AdvCardView) {
        // A null result comes from an error or an empty ad list; the card is then hidden instead
        // of left blank.
        request(item, view) { adView ->
            if (adView == null) view.setVisible(false) else view.addView(adView)
        }
    }

    fun getFloatAdView(item: AdvItemModel, view: AdvFloatView): View? = requestNow(item, view)

    fun getPauseAdView(item: AdvItemModel, view: AdvPauseView): View? = requestNow(item, view)

    /** 请求期间 SDK 交来的广告视图 */
    private fun requestNow(item: AdvItemModel, parent: ViewGroup): View? {
        var result: View? = null
        request(item, parent) { result = it }
        return result
    }

    private fun request(item: AdvItemModel, parent: ViewGroup, onLoaded: (View?) -> Unit) {
        // A null adContent becomes an empty code id rather than stopping the request.
        val slot = AdSlot.Builder().setCodeId(item.adContent ?: "").build()
        TTAdSdk.getAdManager().createAdNative(parent.context).loadBannerExpressAd(slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) = onLoaded(null)

            // Only the first ad's express view is used; a null or empty list gives null, the same
            // as onError.
            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) = onLoaded(ads?.firstOrNull()?.expressAdView)
        })
    }
}
