/*
 * Gson fills the public list field, and getList returns it, possibly null.
 */
package com.galvivo.request.net.data;

import java.util.List;

/**
 * 主题列表接口 /api/ex/v3/theme/list 应答的 data
 */
public class ThemeListData {

    public List<ThemeBean> list;

    public List<ThemeBean> getList() {
        return list;
    }
}
