/*
 * Shows one IntegralGoodsBean as a selectable card. initView looks up the title, award, label,
 * description and container views and makes the container the click target. bindData fills those
 * views and resets the card to its unselected look. A click dispatches the item's type and data,
 * then swaps the container background and shows the selected label. The selected state lives only
 * in the views, so the next bindData call clears it.
 */
package com.galvivo.card

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dandanaixc.androie.R
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItem
import com.galvivo.request.net.data.IntegralGoodsBean

class IntegralCenterCardImpl(context: Context?) : AbsCardItemView(context),
    View.OnClickListener {

    private var titleView: TextView? = null
    private var awardView: TextView? = null
    private var labelView: TextView? = null
    private var descView: TextView? = null
    private var containerLayout: ConstraintLayout? = null
    /**
     * Set by bindData so that onClick can dispatch it; while it is still null, a click only
     * changes the card's look.
     */
    private var cardItem: CardItem? = null

    override fun getLayoutId() = R.layout.card_integral_center_item

    override fun initView(view: View?) {
        view?.let {
            titleView = it.findViewById(R.id.integral_title)
            awardView = it.findViewById(R.id.integral_award)
            labelView = it.findViewById(R.id.integral_label)
            descView = it.findViewById(R.id.integral_desc)
            containerLayout = it.findViewById(R.id.integral_container)
            containerLayout?.setOnClickListener(this)
        }
    }

    override fun bindData(cardItem: CardItem?) {
        cardItem?.let {
            this.cardItem = cardItem
            // The cast is non-null, so data of any other type throws ClassCastException.
            val bean = cardItem.cardData as IntegralGoodsBean
            // The background is reset and the label hidden on every bind, so a selection made by
            // an earlier click does not carry over to the new data.
            containerLayout?.setBackgroundResource(2131230901)
            labelView?.visibility = View.GONE
            // The award goes through a string template, so an award of 50 shows as "50".
            awardView?.text = "${bean.award}"
            titleView?.text = bean.title
            descView?.text = bean.desc
        }
    }

    override fun onClick(v: View?) {
        cardItem?.let {
            super.dispatchEvent(it.type, it.cardData)
        }
        // This runs even when no item has been bound, so the card still switches to its selected
        // look.
        containerLayout?.setBackgroundResource(2131230900)
        labelView?.also {
            it.visibility = View.VISIBLE
            it.text = context.getString(R.string.integral_card_item_label_selected)
        }
    }
}
