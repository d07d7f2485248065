/*
 * Hosts the download tabs. A caller can replace all tabs with a single downloaded-items pager for
 * one drama, and edit mode is forwarded to those pagers.
 */
package com.galvivo.module.download.aria

import android.view.View
import com.dandanaixc.androie.R
import com.galvivo.request.net.data.DramaBean
import com.galvivo.views.fragment.PagerHostFragment
import com.galvivo.views.fragment.PagerTag

class FragmentDownloadHost : PagerHostFragment<DownloadTitleView>() {
    override fun hideTitleBar() {
        viewHolder.titleBar.visibility = View.GONE
    }

    val viewCache = mutableMapOf<Int, View>()

    override fun getLayoutId(): Int = R.layout.fragment_download_host

    /**
     * Tabs that are not FragmentDownloadPager are skipped, so edit mode reaches only those pagers.
     */
    fun setEditMode(isEditMode: Boolean) {
        for (fragment in mTabFragments) {
            if (fragment is FragmentDownloadPager) {
                fragment.setEditMode(isEditMode)
            }
        }
    }

    fun addDownloadedTab(bean: DramaBean?) {
        // Clearing first drops any previous tabs; the new tab carries bean as its tag object.
        mTabFragments.clear()
        mTabFragments.add(FragmentDownloadPager().apply {
            setPagerTag(PagerTag("已下载", bean))
        })
        setupFragments(mTabFragments)
    }

    fun onDataChanged() {
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Emptying viewCache here keeps cached views from outliving the host's view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
