package app.api;

import com.base.model.proto.ApiResultProto;
import com.galvivo.request.utils.NetConfig;
import com.galvivo.user.UserProvider;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台的 protobuf 接口（返回 ApiResult）
 */
public class ApiService {
    private static final ApiService instance = new ApiService();
    private final OkHttpClient client = new OkHttpClient();

    public static ApiService getInstance() {
        return instance;
    }

    /** 解析剧集播放地址：vodPlayFrom 来源，playUrl 已编码的播放地址 */
    public Flowable<ApiResultProto.ApiResult> parseVideo(HashMap<String, String> params) {
        return Flowable.fromCallable(() -> get("/api/v3/video/parse", params));
    }

    private ApiResultProto.ApiResult get(String relUrl, Map<String, String> params) throws IOException {
        HttpUrl.Builder url = HttpUrl.get(NetConfig.getBaseUrl() + relUrl).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            url.addEncodedQueryParameter(e.getKey(), e.getValue());
        }
        Request.Builder request = new Request.Builder().url(url.build());
        String token = UserProvider.getInstance().getToken();
        if (token != null && !token.isEmpty()) request.header("token", token);
        try (Response response = client.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
            return ApiResultProto.ApiResult.parseFrom(response.body().bytes());
        }
    }
}
