package com.taobao.taopai.business.request.base;

/**
 * Receives the data of a request that succeeded (null when the reply had no body).
 */
public interface RequestListener<T> {
    void onSuccess(T data);
}
