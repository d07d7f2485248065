package app.net;

import android.util.Log;

import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscription;

/**
 * 接口结果的订阅者：onSuccess 收结果，onFailure 收错误（onSuccess 抛出的异常也交给 onFailure）
 */
public class BaseObserver<T> implements FlowableSubscriber<T> {

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        try {
            onSuccess(t);
        } catch (Throwable e) {
            onFailure(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }

    public void onSuccess(T t) throws Throwable {
    }

    public boolean onFailure(Throwable error) {
        Log.w("BaseObserver", "request failed", error);
        return false;
    }
}
