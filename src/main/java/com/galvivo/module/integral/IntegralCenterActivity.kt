package com.galvivo.module.integral

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import navigator.ActivityNavigator

/**
 * 积分中心（短形式，issue 12：“我的”页的兑换按钮打开它；完整的在积分中心那一块）
 */
class IntegralCenterActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "积分中心" })
    }

    companion object {
        fun launch(context: Context) {
            val intent = Intent(context, IntegralCenterActivity::class.java)
            ActivityNavigator.startActivity(context, intent)
        }
    }
}
