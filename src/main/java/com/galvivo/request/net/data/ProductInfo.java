/*
 * Read-only VIP package returned by ApiClient.getVipProducts; price stays the backend's string and
 * is not parsed as a number.
 */
package com.galvivo.request.net.data;

/**
 * 会员套餐
 */
public class ProductInfo {
    private long id;
    private String name;
    private String price;
    private String desc;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDesc() {
        return desc;
    }
}
