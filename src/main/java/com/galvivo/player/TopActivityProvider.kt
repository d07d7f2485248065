package com.galvivo.player

import android.app.Activity

import app.helper.AppContext

object TopActivityProvider {
    fun getTopActivity2(): Activity {
        return AppContext.getTopActivity()
    }
}
