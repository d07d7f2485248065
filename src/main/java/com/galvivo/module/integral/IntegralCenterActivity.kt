/*
 * Runs the points store screen: a three-column paged grid of redeemable goods under a header
 * showing the user's picture, name, point total and first task. The base list activity fetches
 * pages from the goods list URL and turns each response into cards through parseItems. Tapping a
 * card stores the chosen good, and the redeem button sends it to the exchange API. Point info is
 * fetched again on every onResume and after each successful redeem, then bindInfo writes it into
 * the views that initViews and getHeaderView looked up. The header's task views stay null until
 * getHeaderView runs, so bindInfo's task lines do nothing before then.
 */
package com.galvivo.module.integral

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.helper.AppContext
import app.helper.ImageLoader
import app.tab.CardFactories
import com.dandanaixc.androie.R
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardFactory
import com.galvivo.adapter.core.CardItem
import com.galvivo.adapter.core.CardViewHolder
import com.galvivo.base.BaseListActivity
import com.galvivo.request.net.data.IntegralGoodsBean
import com.galvivo.request.net.data.IntegralGoodsListBean
import com.galvivo.request.net.data.IntegralInfoBean
import com.galvivo.request.utils.ApiCallback
import com.galvivo.request.utils.ApiClient
import com.galvivo.request.utils.FeedbackApi
import com.galvivo.user.UserProvider
import com.galvivo.views.GridSpacingIntegralItemDecoration
import com.galvivo.views.widgets.CustomRoundImageView
import com.galvivo.views.widgets.ToastUtils
import app.display.DensityUtils
import o4.RewardManager
import navigator.ActivityNavigator
import utils.JsonParser
import config.ApiUrls
import java.util.ArrayList

class IntegralCenterActivity : BaseListActivity(), View.OnClickListener {

    private var thumbView: CustomRoundImageView? = null
    private var userNameView: TextView? = null
    private var integralNumberView: TextView? = null
    private var redeemButton: Button? = null
    /**
     * Last good the user tapped; while it is null, redeem sends nothing.
     */
    private var selectedGoods: IntegralGoodsBean? = null
    private var taskTitleView: TextView? = null
    private var taskDescView: TextView? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
        }
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
    }


    companion object {
        /**
         * Opens this screen through ActivityNavigator rather than calling startActivity directly.
         */
        fun launch(context: Context) {
            val intent = Intent(context, IntegralCenterActivity::class.java)
            ActivityNavigator.startActivity(context, intent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Registers this activity with the shared reward singleton as soon as the screen's data
        // setup starts.
        RewardManager.getInstance().register(this)
    }

    override fun initViews() {
        findViewById<View>(R.id.image_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_title).setText(R.string.Integral_center)
        findViewById<View>(R.id.tv_line).visibility = View.GONE
        thumbView = findViewById(R.id.iv_thumb)
        userNameView = findViewById(R.id.integral_user_name)
        integralNumberView = findViewById(R.id.integral_number)
        redeemButton = findViewById(R.id.integral_redeem)
        viewHolder.recyclerView.addOnScrollListener(scrollListener)
        redeemButton?.setOnClickListener {
            redeem()
        }
        val moreView = findViewById<TextView>(R.id.tv_title_more)
        moreView.visibility = View.VISIBLE
        moreView.setText(R.string.integral_details)
        moreView.setTextColor(resources.getColor(R.color.colorMainTloerant))
        moreView.setOnClickListener {
            IntegralDetailsListActivity.launch(this)
        }
        // Grid gaps are given as 8dp and converted to pixels for the current screen density.
        viewHolder.recyclerView.addItemDecoration(GridSpacingIntegralItemDecoration(DensityUtils.dp2px(AppContext.getContext(), 8f)))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_integral_center_list
    }

    /**
     * Turns off the base class's empty-state view for this list.
     */
    override fun needsEmptyState(): Boolean {
        return false
    }

    override fun getRequestUrl(): String {
        return ApiUrls.URL_INTEGRAL_SKU_LIST
    }

    /**
     * Each request asks for 30 goods, which is ten full rows in the three-column grid.
     */
    override fun getPageSize(): Int {
        return 30
    }

    /**
     * Null JSON, a null goods list or an empty one all yield an empty list rather than an error.
     */
    override fun parseItems(json: String?): List<CardItem> {
        val result = ArrayList<CardItem>()
        val list = JsonParser.getInstance().fromJson(json, IntegralGoodsListBean::class.java)
        list?.goods?.let {
            for (sku in it) {
                // Each good is wrapped in a CardItem with the constant 69, and CardFactories
                // builds its cell from that.
                result.add(CardItem(69, sku))
            }
        }
        return result
    }

    override fun getCardFactory(): CardFactory<*, out CardViewHolder<*>> {
        return CardFactories.getInstance()
    }

    override fun getHeaderView(): View {
        // Inflated with no parent; keeping the task views here lets bindInfo fill them once info
        // arrives.
        val header = LayoutInflater.from(this).inflate(R.layout.layout_integral_header_view, null)
        val pointsButton = header.findViewById<Button>(R.id.get_points)
        taskTitleView = header.findViewById(R.id.title)
        taskDescView = header.findViewById(R.id.desc)
        pointsButton.setOnClickListener {
            // Goes through the shared task manager, which ignores the tap while an ad request is
            // already in flight.
            IntegralTaskManager.obtain().showAd(this)
        }
        return header
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 3)
    }

    /**
     * Holds the grid position of the last tapped good; -1 means none has been tapped yet.
     */
    private var selectedPosition = -1

    override fun onItemClick(position: Int, data: Any?, view: AbsCardItemView?) {
        if (listHelper != null) {
            val lastPosition = selectedPosition
            // Refreshes only the previously selected cell, at adapter index position + 1, so a
            // selection at grid position 2 refreshes adapter item 3.
            if (lastPosition >= 0 && lastPosition != position) {
                listHelper?.adapter?.notifyItemChanged(lastPosition + 1)
            }
            selectedPosition = position
        }
        // Assumes the tapped data is an IntegralGoodsBean as built by parseItems; any other type
        // throws ClassCastException.
        selectedGoods = data as IntegralGoodsBean
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_back -> finish()
        }
    }

    /**
     * A null response changes nothing on screen.
     */
    private fun bindInfo(data: IntegralInfoBean?) {
        if (data != null) {
            if (thumbView != null) {
                ImageLoader.load(thumbView!!, data.image)
            }
            val user = UserProvider.getInstance().userInfo
            if (userNameView != null) {
                // Prefers the name in the response; if it is empty, falls back to the signed-in
                // user's name, and shows nothing if there is no user.
                userNameView?.text = when {
                    !TextUtils.isEmpty(data.name) -> data.name
                    user != null -> user.user?.name
                    else -> null
                }
            }
            if (integralNumberView != null) {
                integralNumberView?.text = data.integral.toString()
            }
            // Only the first task is shown, and its id becomes the task that the manager reports
            // after a rewarded ad.
            if (data.taskList.isNotEmpty()) {
                taskTitleView?.text = data.taskList[0]?.title
                taskDescView?.text = data.taskList[0]?.desc
                IntegralTaskManager.obtain().setTaskId(data.taskList[0].id)
            }
        }
    }

    /**
     * Does nothing until a good has been tapped; failures get no handling here beyond what
     * ApiCallback does.
     */
    private fun redeem() {
        selectedGoods?.let {
            FeedbackApi.getInstance().exchange(it.id.toString(), object : ApiCallback<String>() {
                override fun onSuccess(data: String) {
                    super.onSuccess(data)
                    ToastUtils.show("兑换成功")
                    // Reloads points so the total shown drops after the exchange.
                    loadInfo()
                    // Refreshes the user's rights list with no callback waiting on the result.
                    IntegralTaskManager.obtain().checkPower(null)
                }
            })
        }
    }

    private fun loadInfo() {
        ApiClient.getInstance().getIntegralInfo(object : ApiCallback<IntegralInfoBean>() {
            override fun onSuccess(data: IntegralInfoBean) {
                super.onSuccess(data)
                bindInfo(data)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the screen, so the points and task stay current after leaving
        // for details or an ad.
        loadInfo()
    }

    override fun onPause() {
        super.onPause()
        // The listener is only added in initViews, so after this it stays off for the rest of the
        // activity's life.
        viewHolder.recyclerView?.removeOnScrollListener(scrollListener)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
