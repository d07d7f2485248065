/*
 * Shows a horizontal strip of recommended dramas fetched once in initView; bindData does nothing,
 * so all content comes from that request. The card starts hidden and becomes visible only when a
 * successful response arrives. A wide layout, a missing VodIdStore or empty vodIds keep it hidden
 * and send no request. Each result becomes a SearchRecommendItemCardImpl added to the scroll
 * content, with a width derived from the screen.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.model.proto.ApiResultProto;
import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.DramaBean;
import com.galvivo.request.net.data.VodIdStore;
import com.galvivo.request.utils.NetConfig;

import network.BaseObserver;
import network.RxSchedulers;
import network.UrlUtil;

import api.ApiService;

import app.display.ScreenUtils;

import org.reactivestreams.Subscription;

import app.helper.DramaHelper;
import app.helper.ScreenLayout;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchRecommendCardImpl extends AbsCardItemView implements View.OnClickListener {

    private RecommendViewHolder viewHolder;

    public SearchRecommendCardImpl(Context context) {
        super(context);
    }

    public SearchRecommendCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecommendCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_recommend_card_impl;
    }

    @Override
    protected void initView(View itemView) {
        viewHolder = new RecommendViewHolder(itemView);
        viewHolder.moreView.setOnClickListener(this);
        // A wide layout skips sizing and loading entirely.
        if (ScreenLayout.getInstance().isWideLayoutEnabled()) {
            setVisibility(View.GONE);
            return;
        }
        // Stays hidden until recommendations have loaded
        setVisibility(View.GONE);

        // Layout
        RelativeLayout.LayoutParams params
                = (RelativeLayout.LayoutParams) viewHolder.scroller.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Only the height differs by screen class: at density 2 it is 280 px on large screens and
        // 460 px otherwise.
        params.height = NetConfig.isLargeScreen() ? 140 * density : 230 * density;
        viewHolder.scroller.setLayoutParams(params);

        VodIdStore vodIdStore = VodIdStore.getInstance();
        if (vodIdStore == null)
            return;
        String vodIds = vodIdStore.getVodIds();
        if (TextUtils.isEmpty(vodIds))
            return;

        // Requests one page of up to six items, keyed by the stored vod ids.
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("page", "1");
        requestParams.put("pagesize", "6");
        requestParams.put("vodIds", vodIds);
        ApiService.getInstance().getRecommend(requestParams)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new BaseObserver<ApiResultProto.ApiResult>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        super.onSubscribe(s);
                    }

                    @Override
                    public void onNext(ApiResultProto.ApiResult result) throws Throwable {
                        // Failure codes return before the card is shown, so it stays hidden.
                        if (!UrlUtil.isSuccess((int) result.getCode()))
                            return;
                        ArrayList<DramaBean> dramaList = DramaHelper.parseDramaList(result.getData());
                        // Shown on any success, even when the parsed list is empty.
                        SearchRecommendCardImpl.this.setVisibility(View.VISIBLE);
                        // Cleared so that a second response would not duplicate items.
                        viewHolder.contentLayout.removeAllViews();
                        for (DramaBean movie : dramaList) {
                            double widthSize = ScreenUtils.getScreenWidth();
                            // col is how many items span the screen width. 2.4f widens to about
                            // 2.4000001, so a 1080 px screen gives 449 px per item on large
                            // screens, while 2.8 gives 385 px. The fractional count leaves the
                            // next item partly in view.
                            double col = NetConfig.isLargeScreen() ? 2.4f : 2.8;
                            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams((int) (widthSize / col), ViewGroup.LayoutParams.WRAP_CONTENT);

                            SearchRecommendItemCardImpl card = new SearchRecommendItemCardImpl(SearchRecommendCardImpl.this.getContext());
                            CardItem cardItem = new CardItem(20, movie);
                            card.bindData(cardItem);
                            viewHolder.contentLayout.addView(card, itemParams);
                        }
                    }

                    @Override
                    public boolean onError(Throwable e) {
                        super.onError(e);
                        return true;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    @Override
    public void bindData(CardItem cardItem) {

    }

    static class RecommendViewHolder {

        TextView titleView;
        TextView moreView;
        LinearLayout contentLayout;
        HorizontalScrollView scroller;

        RecommendViewHolder(View itemView) {
            titleView = itemView.findViewById(R.id.tv_title);
            moreView = itemView.findViewById(R.id.tv_more);
            contentLayout = itemView.findViewById(R.id.layout_content);
            scroller = itemView.findViewById(R.id.layout_scroller);
        }
    }
}
