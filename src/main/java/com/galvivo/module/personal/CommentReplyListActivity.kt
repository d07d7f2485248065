/*
 * Shows the user's comment replies as a card list, using the hooks BaseListActivity exposes. This
 * class gives the layout, the fixed reply-list endpoint, a parser that wraps every FeedItem in the
 * response as a card of the same type, and the shared CardFactories instance that renders those
 * cards; the back icon closes the screen.
 */
package com.galvivo.module.personal

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.tab.CardFactories
import com.dandanaixc.androie.R
import com.google.gson.reflect.TypeToken
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItem
import com.galvivo.adapter.core.CardViewHolder
import com.galvivo.base.BaseListActivity
import com.galvivo.request.net.data.FeedItem
import com.galvivo.request.net.data.JsonResponse
import navigator.ActivityNavigator

class CommentReplyListActivity : BaseListActivity(), View.OnClickListener {

    override fun getLayoutId() = R.layout.activity_comment_reply_list

    override fun getRequestUrl() = "/api/ex/v3/message/comment/replyList"

    override fun initView() {
        findViewById<View>(R.id.image_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).setText(R.string.item_title_common)
    }

    /**
     * Everything inside runCatching is guarded, so a null or malformed response, or a failed cast,
     * returns whatever cards were already built (usually an empty list) instead of throwing.
     */
    override fun loadItems(rsp: String?): List<CardItem> {
        val items = mutableListOf<CardItem>()
        runCatching {
            val res = JsonResponse(rsp)
            val data = res.getDataList(object : TypeToken<ArrayList<FeedItem>>() {}.type) as ArrayList<FeedItem>?
            if (data != null) {
                for (item in data) {
                    // Every entry gets the same card type, so all replies are rendered by one card
                    // kind from the factory.
                    items.add(CardItem(61, item))
                }
            }
        }
        return items
    }

    override fun getCardFactory(): CardFactory<*, out CardViewHolder<*>> = CardFactories.getInstance()


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.image_back -> finish()
        }
    }

    companion object Launcher {

        /**
         * Opening goes through ActivityNavigator rather than calling startActivity on the context
         * directly.
         */
        fun launch(context: Context) {
            val intent = Intent(context, CommentReplyListActivity::class.java)
            ActivityNavigator.startActivity(context, intent)
        }
    }
}
