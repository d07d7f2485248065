package com.galvivo.module;

import com.galvivo.base.BaseListFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 影视列表页（带筛选条件）：请求参数为当前的筛选条件
 */
public abstract class FragmentMoviesFilter extends BaseListFragment {
    protected HashMap<String, String> filterParams = new HashMap<>();
    protected int typeId;

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    @Override
    public Map<String, String> getRequestParams() {
        return new HashMap<>(filterParams);
    }
}
