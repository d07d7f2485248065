/*
 * Holds the user's rights as Gson parses them. Keys of info are strings, as in any JSON object, so
 * convert a type from rights with String.valueOf to find its expiry.
 */
package com.galvivo.request.net.data;

import java.util.List;
import java.util.Map;

/**
 * 用户权益：rights 为拥有的权益类型，info 为权益类型 → 到期时间（秒）
 */
public class RightsBean {
    private List<Integer> rights;
    private Map<String, Long> info;

    public List<Integer> getRights() {
        return rights;
    }

    public Map<String, Long> getInfo() {
        return info;
    }
}
