/*
 * Pop-up menu of source-name strings for the download selector; it differs from SimplePopMenu only
 * in the layout it inflates.
 */
package com.galvivo.views

import android.content.Context
import com.dandanaixc.androie.R
import com.galvivo.views.popmenu.SimplePopMenu

class DownloadSourceMenu internal constructor(context: Context?) : SimplePopMenu<String>(context) {
    override fun getLayoutId(): Int {
        return R.layout.download_episode_menu_selector_layout
    }
}
