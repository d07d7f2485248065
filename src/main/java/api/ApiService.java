package api;

import network.ProtoCall;

import java.util.Map;

/** 后台的 protobuf 接口 */
public class ApiService {
    private static final ApiService instance = new ApiService();

    public static ApiService getInstance() {
        return instance;
    }

    /** 推荐：page、pagesize、vodIds */
    public ProtoCall getRecommend(Map<String, String> params) {
        return new ProtoCall("/api/proto/v5/drama/recommend", params);
    }
}
