/*
 * Wraps one protobuf API request as a Reactive Streams Subscription. subscribe hands itself to the
 * observer, then fetches bytes through ApiClient and parses them as ApiResult. cancel only sets a
 * flag that is checked when a result arrives; the request itself keeps running.
 */
package network;

import com.base.model.proto.ApiResultProto;
import com.galvivo.request.utils.ApiCallback;
import com.galvivo.request.utils.ApiClient;

import org.reactivestreams.Subscription;

import java.util.Map;

/** 一个 protobuf 接口请求：subscribe 时发出，结果（ApiResult）在主线程交给 BaseObserver；cancel 后不再回调 */
public class ProtoCall implements Subscription {
    private final String url;
    private final Map<String, String> params;
    /**
     * volatile, so a cancel from one thread is seen by the thread delivering the result.
     */
    private volatile boolean cancelled;

    public ProtoCall(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    /**
     * Returns the same call so chained code keeps working; the schedulers argument is not applied.
     */
    public ProtoCall compose(Object schedulers) {
        return this;
    }

    public void subscribe(BaseObserver<ApiResultProto.ApiResult> observer) {
        // The observer gets the subscription first, so it can cancel before any result arrives.
        observer.onSubscribe(this);
        ApiClient.getInstance().getBytes(url, params, null, new ApiCallback<byte[]>() {
            @Override
            public void onSuccess(byte[] data) {
                if (cancelled) return;
                // Parse errors go to onError, and so does anything thrown by onNext itself, since
                // it runs inside the same try.
                try {
                    observer.onNext(ApiResultProto.ApiResult.parseFrom(data));
                } catch (Throwable e) {
                    observer.onError(e);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (!cancelled) observer.onError(error);
            }
        });
    }

    @Override
    public void request(long n) {
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
