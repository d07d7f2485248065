/*
 * Wraps the goods under the JSON key goods; getGoods is null when that key is absent.
 */
package com.galvivo.request.net.data;

import java.util.List;

/**
 * 积分商品列表
 */
public class IntegralGoodsListBean {
    private List<IntegralGoodsBean> goods;

    public List<IntegralGoodsBean> getGoods() {
        return goods;
    }
}
