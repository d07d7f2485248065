/*
 * Result callbacks with empty defaults; onFailure returns false, meaning the failure was not
 * handled.
 */
package common;

/** 请求结果的观察者：onFailure 返回是否已处理 */
public class BaseObserver {
    public void onSuccess(Object res) throws Throwable {
    }

    public boolean onFailure(Throwable e) {
        return false;
    }
}
