/*
 * Builds a grid of function entries when its views are bound. It loads the list from TabFactory,
 * hides itself if the list is empty, clears the grid and adds one card view per entry. Each entry
 * is wrapped in a type 49 card item and shown by a view that the shared card factory creates for
 * that same type.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.base.BaseLayout;
import com.galvivo.request.net.data.TabConfig;
import com.galvivo.views.widgets.CustomGridView;

import java.util.List;

import app.helper.ScreenLayout;
import app.tab.CardFactories;
import app.tab.TabFactory;

public class FunctionsLayout extends BaseLayout{

    private List<TabConfig> functionList;

    private CustomGridView gridView;

    public FunctionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.funcation_layout;
    }

    @Override
    protected void bindViews(View view) {
        gridView = view.findViewById(R.id.grid_view);
        functionList = TabFactory.loadFunctionList();
        setVisibility(functionList.isEmpty() ? View.GONE : View.VISIBLE);
        gridView.clear();
        // In wide layouts the grid's raw count is set to 6; otherwise the grid keeps whatever
        // count it already has.
        if(ScreenLayout.getInstance().isWideLayoutEnabled()){
            gridView.setRawCount(6);
        }
        for (int i = 0; i < functionList.size(); i++) {
            CardItem cardItem = new CardItem();
            cardItem.setData(functionList.get(i));
            cardItem.setType(49);
            AbsCardItemView itemView = CardFactories.getFactory().createView(getContext(), 49);
            itemView.bindData(cardItem);
            gridView.addView(itemView);
        }
    }
}
