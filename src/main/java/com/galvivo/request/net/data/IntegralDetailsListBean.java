/*
 * Wraps the points history under the JSON key list; getList is null when that key is missing.
 */
package com.galvivo.request.net.data;

import java.util.List;

/**
 * 积分明细列表
 */
public class IntegralDetailsListBean {
    private List<IntegralDetailsBean> list;

    public List<IntegralDetailsBean> getList() {
        return list;
    }
}
