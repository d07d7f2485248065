/*
 * Draws one tab title of the download pager. It shows the PagerTag name in its H text view, blends
 * that text between two colors as the pager scrolls, and can append a count in parentheses.
 */
package com.galvivo.module.download.aria

import android.content.Context
import android.widget.TextView
import com.dandanaixc.androie.R as AndroidR
import com.galvivo.bird.R
import com.galvivo.views.fragment.PagerTag
import com.galvivo.views.fragment.PagerTitleView

class DownloadTitleView(context:Context):PagerTitleView(context) {




    override fun onPageSelected(selected: Boolean?, tag: PagerTag?) {
        
    }

    override fun initView() {
    }
    override fun onScrolling(progress: Float) {
        super.onScrolling(progress)
        // The blend ratio is 1 - progress, so it runs from 1 at progress 0 down to 0 at progress
        // 1.
        findViewById<TextView>(R.id.H).setTextColor(
            mixColors(
            0x666666, 0xff7500, 1-progress)
        )

    }
    override fun onSetPagerTag(pagerTag: PagerTag) {
        findViewById<TextView>(R.id.H).text = pagerTag.name
    }
    override fun getLayoutId(): Int {
       return AndroidR.layout.download_title_view
    }

    override fun getMeasureWidthPercent(): Float {
       return 0.5f
    }

    fun updateDownloadedCount(count: Int) {
        // A tag named N with count 4 shows "N(4)". The text stays that way until onSetPagerTag
        // sets it again.
        findViewById<TextView>(R.id.H).text = pagerTag.name+"(${count})"
    }
}
