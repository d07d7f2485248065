/*
 * Callbacks a list host gives BaseListHelper: which url and request type to use, extra params and
 * headers, paging names and size, how to turn a JSON or protobuf response into cards, and hooks
 * for card events, load completion and load errors. Only getRequestUrl and parseData have no
 * default.
 */
package com.galvivo.base;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItem;

import java.util.List;
import java.util.Map;

/**
 * 列表宿主（SwipeListActivity 等）交给 BaseListHelper 与卡片的接口：请求什么、如何解析、卡片事件
 */
public interface IBaseListInterface {

    String getRequestUrl();

    List<CardItem> parseData(String json);

    /** 应答为 protobuf 时为 true，结果交给 parseProto */
    default boolean isProtoResponse() {
        return false;
    }

    default List<CardItem> parseProto(byte[] body) throws Exception {
        return null;
    }

    default BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_GET;
    }

    default Map<String, String> getRequestParams() {
        return null;
    }

    default Map<String, String> getHeaderParams() {
        return null;
    }

    default int getPageSize() {
        return 20;
    }

    /** 分页参数名：页码、每页条数 */
    default String[] getPageParamsNames() {
        // Order matters: the page number name comes first, the page size name second.
        return new String[]{"page", "pagesize"};
    }

    /** 创建卡片时交给卡片的附加数据 */
    default Object getCardExtra() {
        return null;
    }

    default void onItemEvent(int type, Object data, AbsCardItemView view) {
    }

    default void onLoadFinished() {
    }

    default void onLoadError(int page, Throwable error) {
    }
}
