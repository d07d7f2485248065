/*
 * Returns the current top activity as tracked by AppContext.
 */
package com.galvivo.player

import android.app.Activity

import app.helper.AppContext

object TopActivityProvider {
    fun getTopActivity(): Activity {
        return AppContext.getTopActivity()
    }
}
