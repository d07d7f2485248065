/*
 * One category entry from the server. The fields are boxed Integers, so they can be null; check
 * them before unboxing.
 */
package com.galvivo.request.net.data;

/**
 * 影视分类（/api/v3/drama/getCategory 的一项）；type 2 与 status 0 的分类不显示
 */
public class ChannelItem {
    private Integer id;
    private String name;
    private Integer type;
    private Integer status;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getType() {
        return type;
    }

    public Integer getStatus() {
        return status;
    }
}
