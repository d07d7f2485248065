/*
 * Shows the user's points history as a paged list fetched from the points details URL, with
 * pull-to-refresh on. Paging goes through the base list activity, which sends the page number and
 * size under the names "page" and "rows". Each record in the response becomes a card built by the
 * shared card factory, and the back button closes the screen.
 */
package com.galvivo.module.integral

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dandanaixc.androie.R
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItem
import com.galvivo.adapter.core.CardViewHolder
import com.galvivo.base.BaseListActivity
import com.galvivo.request.net.data.IntegralDetailsListBean
import app.tab.CardFactories
import navigator.ActivityNavigator
import utils.JsonParser
import config.ApiUrls
import java.util.ArrayList

class IntegralDetailsListActivity : BaseListActivity(), View.OnClickListener {

    companion object {
        /**
         * Opens this screen through ActivityNavigator; the store screen calls it from its
         * title-bar link.
         */
        fun launch(context: Context) {
            val intent = Intent(context, IntegralDetailsListActivity::class.java)
            ActivityNavigator.startActivity(context, intent)
        }
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
    }

    override fun initViews() {
        findViewById<View>(R.id.image_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).setText(R.string.integral_details)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_integral_details_list
    }

    override fun isPullRefreshEnabled(): Boolean {
        return true
    }

    /**
     * Names of the page-number and page-size query parameters that the base class puts on each
     * request.
     */
    override fun getPageParamsNames(): Array<String> {
        return arrayOf("page", "rows")
    }

    override fun getRequestUrl(): String {
        return ApiUrls.URL_INTEGRAL_DETAILS_LIST
    }

    /**
     * Null JSON or a missing list gives an empty page; each record is wrapped with the constant 70
     * for CardFactories.
     */
    override fun parseItems(json: String?): List<CardItem> {
        val result = ArrayList<CardItem>()
        val list = JsonParser.getInstance().fromJson(json, IntegralDetailsListBean::class.java)
        list?.list?.let {
            for (item in it) {
                result.add(CardItem(70, item))
            }
        }
        return result
    }

    override fun getCardFactory(): CardFactory<*, out CardViewHolder<*>> {
        return CardFactories.getInstance()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_back -> finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }
}
