/*
 * Renders one IntegralDetailsBean entry as a row. initView finds the icon, title, time and details
 * views once, and bindData fills them. The bean's type chooses the icon, the text colour and the
 * sign put before the amount, and only types 1 and 2 are handled.
 */
package com.galvivo.card

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItem
import com.galvivo.request.net.data.IntegralDetailsBean
import com.dandanaixc.androie.R
import java.text.SimpleDateFormat

class IntegralDetailsCardImpl(context: Context?) : AbsCardItemView(context) {

    private var iconView: ImageView? = null
    private var titleView: TextView? = null
    private var timeView: TextView? = null
    private var detailsView: TextView? = null
    private var cardItem: CardItem? = null

    override fun getLayoutId() = R.layout.card_integral_details

    override fun initView(view: View?) {
        view?.let {
            iconView = it.findViewById(R.id.icon)
            titleView = it.findViewById(R.id.title)
            timeView = it.findViewById(R.id.time)
            detailsView = it.findViewById(R.id.details)
        }
    }

    override fun bindData(cardItem: CardItem?) {
        cardItem?.let {
            this.cardItem = cardItem
            // The cast is non-null, so data of another type throws ClassCastException.
            val bean = cardItem.cardData as IntegralDetailsBean
            titleView?.text = bean.title
            // createTime is taken as seconds and multiplied by 1000 for milliseconds; for example,
            // 1 becomes 1000 ms. A new formatter is built on each bind and uses the default locale
            // and time zone.
            timeView?.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(bean.createTime * 1000L)
            // Any other type leaves the icon, colour and details text as they were before this
            // call.
            when (bean.type) {
                1 -> {
                    iconView?.setImageResource(2131689472)
                    detailsView?.setTextColor(context.resources.getColor(2131099772))
                    // Type 1 puts "+" before the amount (20 shows "+20"), and type 2 puts "-"
                    // before it ("-20").
                    detailsView?.text = "+${bean.amount}"
                }
                2 -> {
                    iconView?.setImageResource(2131689666)
                    detailsView?.setTextColor(context.resources.getColor(2131099795))
                    detailsView?.text = "-${bean.amount}"
                }
            }
        }
    }

}
