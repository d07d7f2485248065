package com.galvivo.request.net.data;

import java.util.List;

/**
 * 主题列表接口 /api/ex/v3/theme/list 的返回
 */
public class ThemeListData {

    public int code;

    public String msg;

    public List<ThemeBean> data;

    public List<ThemeBean> getList() {
        return data;
    }
}
