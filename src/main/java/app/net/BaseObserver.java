/*
 * Flowable subscriber base whose subclasses override onSuccess and onFailure; by default a failure
 * is only logged at debug level.
 */
package app.net;

import io.reactivex.FlowableSubscriber;

import org.reactivestreams.Subscription;

import c7.AppLog;

/**
 * 接口订阅者：onNext 交给 onSuccess，异常与 onError 交给 onFailure
 */
public class BaseObserver<T> implements FlowableSubscriber<T> {

    @Override
    public void onSubscribe(Subscription s) {
        // Requests an unbounded number of items up front, so this subscriber never applies
        // backpressure to the upstream.
        s.request(Long.MAX_VALUE);
    }

    @Override
    public void onNext(T t) {
        // Anything thrown from onSuccess goes to onFailure instead of propagating into the stream.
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

    public boolean onFailure(Throwable e) {
        AppLog.debug("BaseObserver", String.valueOf(e));
        return false;
    }
}
