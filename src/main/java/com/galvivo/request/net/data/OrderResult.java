/*
 * Read-only result of creating an order, which Gson fills from the data of the reply to
 * ApiClient.createOrder.
 */
package com.galvivo.request.net.data;

/**
 * 下单结果：订单号、套餐与是否已支付
 */
public class OrderResult {
    private String orderId;
    private long productId;
    private boolean paid;

    public String getOrderId() {
        return orderId;
    }

    public long getProductId() {
        return productId;
    }

    public boolean isPaid() {
        return paid;
    }
}
