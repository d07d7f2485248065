package network;

import org.reactivestreams.Subscription;

/** 后台请求的回调：onNext 收到结果（默认交给 onSuccess），onError 收到错误 */
public abstract class BaseObserver<T> {

    public void onSubscribe(Subscription s) {
    }

    public void onNext(T t) throws Throwable {
        onSuccess(t);
    }

    public void onSuccess(T t) throws Throwable {
    }

    public boolean onError(Throwable e) {
        return false;
    }
}
