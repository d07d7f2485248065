/*
 * Puts a DramaVideosBean taken from a card item into source and title text views. A tap on the
 * download button then either shows a toast or sends the bean on through dispatchEvent with type
 * -1. Every view lookup goes through findCachedView, which keeps each view it finds in a map so
 * later binds reuse it. bindData stores the bean that the click handler reads, so a click before
 * any bind sees a null bean and dispatches null.
 */
package com.galvivo.card

import android.content.Context
import android.view.View
import android.widget.TextView
import helper.PathHelper
import com.dandanaixc.androie.R
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItem
import com.galvivo.bird.R as BirdR
import com.galvivo.request.net.data.DramaVideosBean
import com.galvivo.views.widgets.TextDrawableView
import com.galvivo.views.widgets.ToastUtils
import java.util.LinkedHashMap

class DownloadVideoCardImpl(context: Context) : AbsCardItemView(context) {

    private var videoBean: DramaVideosBean? = null

    // Views already looked up by id; created on first lookup.
    private var viewCache: MutableMap<Int, View>? = null

    override fun getLayoutId(): Int {
        return R.layout.download_video_card_impl
    }

    override fun bindData(cardItem: CardItem?) {
        // The cast is to a nullable type, so a null item or null data gives a null bean, while
        // data of another type throws ClassCastException.
        videoBean = cardItem?.data as DramaVideosBean?
        findCachedView(BirdR.id.tv_source)?.let {
            (it as TextView).text = videoBean?.sourceCn
        }
        findCachedView(BirdR.id.tv_title)?.let {
            (it as TextView).text = videoBean?.titleOld ?: "未知"
        }
        val tag = PathHelper.toTag(videoBean?.path)
        if (tag.length > 5) {
            // The shortened tag is not used.
            tag.substring(0, 5)
        }
    }

    override fun initView(view: View?) {
        (findCachedView(BirdR.id.btn_download) as TextDrawableView?)?.setOnClickListener {
            onDownloadClick(it)
        }
    }

    private fun onDownloadClick(view: View) {
        // Only an exact match of title with this literal blocks the dispatch; a null bean or null
        // title falls through to the else branch.
        if (videoBean?.title == "暂无播放源") {
            ToastUtils.getInstance().show("无法下载")
        } else {
            dispatchEvent(-1, videoBean)
        }
    }

    fun findCachedView(id: Int): View? {
        // The map is built on the first call. Ids whose view is not found are never stored, so
        // each later call for them searches again.
        val cache = viewCache ?: LinkedHashMap<Int, View>().also { viewCache = it }
        var view = cache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                cache[id] = view
            }
        }
        return view
    }

}
