/*
 * Base callback whose methods do nothing by default. onError forwards to onFailure, so a subclass
 * can override either one to see errors; ApiClient always reports errors through onError.
 */
package com.galvivo.request.utils;

import androidx.annotation.NonNull;

/**
 * 网络请求回调，在主线程回调
 */
public class ApiCallback<T> {

    public void onSuccess(T data) {
    }

    public void onError(@NonNull Throwable error) {
        onFailure(error);
    }

    public void onFailure(@NonNull Throwable error) {
    }
}
