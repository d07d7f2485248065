/*
 * Binds a membership product's name, price and description. It also exposes the bound product, so
 * the screen can read which package this card holds.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dandanaixc.androie.R;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;
import com.galvivo.request.net.data.ProductInfo;

/**
 * 会员套餐卡片：名称、价格与说明；选中状态用 View 的 selected
 */
public class VipsItemCardImpl extends AbsCardItemView {

    private TextView nameView;
    private TextView priceView;
    private TextView descView;
    /**
     * Null until bindData runs and replaced on every bind.
     */
    private ProductInfo productModel;

    public VipsItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_vips_item;
    }

    @Override
    protected void initView(View view) {
        nameView = view.findViewById(R.id.vip_name);
        priceView = view.findViewById(R.id.vip_price);
        descView = view.findViewById(R.id.vip_desc);
    }

    @Override
    public void bindData(CardItem item) {
        productModel = (ProductInfo) item.data;
        nameView.setText(productModel.getName());
        // The price is prefixed with a yuan sign, so a price of 30 appears as ¥30.
        priceView.setText("¥" + productModel.getPrice());
        descView.setText(productModel.getDesc());
    }

    public ProductInfo getProductModel() {
        return productModel;
    }
}
