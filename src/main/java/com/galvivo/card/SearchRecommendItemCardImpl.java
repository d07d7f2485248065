/*
 * A recommendation tile that reuses MovieItemCardImpl unchanged except for answering true to
 * usesRatingLayout; its initView and bindData only delegate to the parent.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.CardItem;

public class SearchRecommendItemCardImpl extends MovieItemCardImpl {

    public SearchRecommendItemCardImpl(Context context) {
        super(context);
    }

    public SearchRecommendItemCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecommendItemCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean usesRatingLayout() {
        return true;
    }

    @Override
    protected void initView(View itemView) {
        super.initView(itemView);
    }

    @Override
    public void bindData(CardItem cardItem) {
        super.bindData(cardItem);
    }
}
