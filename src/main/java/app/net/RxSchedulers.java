/*
 * Supplies one shared transformer that subscribes upstream on the IO scheduler and delivers
 * results on the Android main thread.
 */
package app.net;

import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换：IO 线程请求，主线程回调
 */
public class RxSchedulers {
    public static final FlowableTransformer IO_TO_MAIN =
            upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    /**
     * The raw transformer is returned as any T without a check; that works for every type because
     * it only changes threads and never touches the items.
     */
    @SuppressWarnings("unchecked")
    public static <T> FlowableTransformer<T, T> applySchedulers() {
        return IO_TO_MAIN;
    }
}
